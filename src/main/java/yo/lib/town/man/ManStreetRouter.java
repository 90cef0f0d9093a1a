/*
 * Finds a walking route between two RoadLocations across streets and avenues, which connect only
 * at intersections. A breadth-first search grows a tree of StreetPathNodes one level per pass and
 * adds up the distance walked. Nodes that reach the finish road become winners, and any node more
 * than MAX_DISTANCE_OVERHEAD beyond the best distance is pruned. A random winner's parent chain is
 * then turned into headed RoadLocations and written into the caller's list between the original
 * start and finish; the search state is held in fields that each build resets.
 */
package yo.lib.town.man;

import java.util.ArrayList;

import rs.lib.D;
import rs.lib.RsDirection;

import yo.lib.town.car.CarStreet;
import yo.lib.town.street.Avenue;
import yo.lib.town.street.DoorwayLocation;
import yo.lib.town.street.Intersection;
import yo.lib.town.street.Road;
import yo.lib.town.street.RoadLocation;
import yo.lib.town.street.Street;
import yo.lib.town.street.StreetLife;
import yo.lib.town.street.StreetPathNode;

public class ManStreetRouter
{
	/**
	 * Slack over the best distance: with a best of 40, nodes up to 55 survive and a node at 56 is
	 * dropped.
	 */
	private static final float MAX_DISTANCE_OVERHEAD = 15f;

	private StreetLife myMap;

	/**
	 * Nodes that reached the finish road; entries stay even when a shorter one is found later, so
	 * each was within the slack of the best known when it was stored.
	 */
	private ArrayList myWinnerNodes = new ArrayList();
	private ArrayList myCurrentLeafNodes = new ArrayList();
	private float myBestDistance;
	private RoadLocation myTarget;
	/**
	 * The caller's list, filled in place.
	 */
	private ArrayList myRoute;

	// constructor /////////////////////////////////////////////////////////////

	public ManStreetRouter(StreetLife streetMap) {
		myMap = streetMap;
	}

	// public //////////////////////////////////////////////////////////////////

	public void buildRoute(RoadLocation start, RoadLocation finish, ArrayList route) {
		myRoute = route;
		myRoute.clear();

		RoadLocation streetStart = start;
		RoadLocation streetFinish = finish;
		// Doorway ends are swapped for plain locations on their street so the search runs on roads
		// only. The start keeps the doorway x and gets a random depth, and the finish keeps road
		// and x.
		if (streetStart instanceof DoorwayLocation) {
			RoadLocation newStart = new RoadLocation();
			Street s = (Street)streetStart.road;
			newStart.road = s;
			newStart.x = streetStart.x;
			newStart.z = s.randomizeZ();
			streetStart = newStart;
		}
		if (streetFinish instanceof DoorwayLocation) {
			RoadLocation newFinish = new RoadLocation();
			newFinish.road = streetFinish.road;
			newFinish.x = streetFinish.x;
			streetFinish = newFinish;
		}

		buildStreetRoute(streetStart, streetFinish);

		// The replaced doorway ends are put back around the road path; when no path was found, the
		// list holds only these doorway ends, if any.
		if (start != streetStart) myRoute.add(0, start);
		if (finish != streetFinish) myRoute.add(finish);
	}

	// private /////////////////////////////////////////////////////////////////

	private void buildStreetRoute(RoadLocation start, RoadLocation finish) {
		// On the same road the route is just start then finish, with the start heading toward the
		// finish: RIGHT or LEFT on a street, FRONT or BACK on an avenue.
		if (start.road == finish.road) {
			myRoute.add(start);
			if (start.road instanceof Street) start.direction = (finish.x > start.x) ? RsDirection.RIGHT : RsDirection.LEFT;
			if (start.road instanceof Avenue) start.direction = (finish.z < start.z) ? RsDirection.FRONT : RsDirection.BACK;
			myRoute.add(finish);
			return;
		}

		myTarget = finish;
		myWinnerNodes.clear();
		myBestDistance = Float.MAX_VALUE;
		myCurrentLeafNodes.clear();

		StreetPathNode node = new StreetPathNode(null);
        node.road = start.road;
        // The root's position is an x on a street and a z on an avenue, matching how leaves are
        // positioned.
        if (start.road instanceof Street) {
            node.position = start.x;
            visitRoad(node);
        }
        else if (start.road instanceof Avenue) {
            node.position = start.z;
		    visitRoad(node);
        }

		// Each pass expands only the leaves present when it began, so new leaves wait for the next
		// pass; at most 100 levels are expanded.
		int loops = 100;
		while (myCurrentLeafNodes.size() != 0) {
			int size = myCurrentLeafNodes.size();
			for (int i = 0; i < size; i++) {
				node = (StreetPathNode) myCurrentLeafNodes.remove(0);
				visitRoad(node);
			}
			
			loops--;
			if (loops == 0) {
				D.severe("ManStreetRouter.buildStreetRoute(), too many loops");
				break;
			}
		}
		
		if (myWinnerNodes.size() == 0) return;
				
		// Any stored winner may be chosen, not only the shortest.
		int ind = (int) (Math.random() * myWinnerNodes.size());
		StreetPathNode curr = (StreetPathNode) myWinnerNodes.get(ind);
		RoadLocation prevlocation, location = null;
		StreetPathNode prevNode = null;
		
		loops = 100;
		// Walks from the winner up to the root and prepends each location, so the list ends in
		// travel order; prevNode is the road walked right after curr.
		while (curr != null) {
			prevlocation = location;
			location = createLocationFromPathNode(curr);
			if (prevNode != null) {
				if (prevNode.road instanceof Street && curr.road instanceof Avenue) {
					// The heading on an avenue toward the next street is BACK when the entry depth
					// lies below that street's z2, so z grows, and FRONT otherwise.
					location.direction = curr.position < prevNode.road.z2 ? RsDirection.BACK : RsDirection.FRONT;
				}
				else if (prevNode.road instanceof Avenue && curr.road instanceof Street) {
					// The heading on a street toward the next avenue compares the street x with
					// that avenue's x1. When that avenue is the finish road, its location is
					// pointed toward the finish depth from this street's z2.
					location.direction = curr.position < prevNode.road.x1 ? RsDirection.RIGHT : RsDirection.LEFT;
					float z = curr.road.z2;
					if (prevNode.road == finish.road) prevlocation.direction = finish.z > z ? RsDirection.BACK : RsDirection.FRONT;
				}
			}
			myRoute.add(0, location);			
			prevNode = curr;
			curr = curr.parent;
			
			loops--;
			if (loops == 0) {
				D.severe("too many cycles");
				break;
			}
		}
		// The root's location is swapped for the caller's start, which takes over the root's
		// heading; the finish goes last, after the winner's location on the finish road.
		start.direction = ((RoadLocation) myRoute.remove(0)).direction;
		myRoute.add(0, start);
		myRoute.add(finish);
	}

	private RoadLocation createLocationFromPathNode(StreetPathNode node) {
		RoadLocation loc = new RoadLocation();
		loc.road = node.road;
		return loc;
	}

	private void visitRoad(StreetPathNode node) {
		if (node.road instanceof Street) {
			Street street = (Street)node.road;

			if (myTarget.road != null && myTarget.road == street) {
				node.distance += Math.abs(node.position - myTarget.resolvePosition());
				// Once the target road is reached, the remaining distance to the target's position
				// completes the node's total before the slack check.
				if (node.distance > myBestDistance + MAX_DISTANCE_OVERHEAD) return; 
				myWinnerNodes.add(node);
				if (node.distance < myBestDistance) myBestDistance = node.distance;
				return;
			}

			float p = node.position;
			for (int i = 0, size = street.intersections.size(); i < size; i++) {
				Intersection inter = (Intersection)street.intersections.get(i);
				Avenue a = myMap.avenues.get(inter.avenueIndex);
				// Roads already on the ancestor chain are skipped, so no path revisits a road.
				if (haveRoadUpTree(node.parent, a)) continue;

				// Moving to an avenue costs the x gap from the current position to where the
				// avenue meets this street at z2, and the avenue node then sits at depth z2.
				float x = a.getXForZ(street.z2);				
				StreetPathNode leaf = new StreetPathNode(node);
				leaf.road = a;
				leaf.distance = node.distance + Math.abs(x - p);
				leaf.position = street.z2;
				// Once one leaf is over the slack, the remaining intersections of this road are
				// not expanded.
				if (leaf.distance > myBestDistance + MAX_DISTANCE_OVERHEAD) return;
				
				myCurrentLeafNodes.add(leaf);
			}
		}
		else if (node.road instanceof Avenue) {
			Avenue avenue = (Avenue)node.road;

			if (myTarget.road != null && myTarget.road == avenue) {
				node.distance += Math.abs(node.position - myTarget.resolvePosition());
				if (node.distance > myBestDistance + MAX_DISTANCE_OVERHEAD) return; 
				if (node.distance < myBestDistance) myBestDistance = node.distance;
				myWinnerNodes.add(node);
				return;
			}

			float p = node.position;
			for (int i = 0, size = avenue.intersections.size(); i < size; i++) {
				Intersection inter = (Intersection)avenue.intersections.get(i);
				Street s = myMap.streets.get(inter.streetIndex);
				// CarStreet roads are never entered on foot.
				if (s instanceof CarStreet || haveRoadUpTree(node.parent, s)) continue;

				float z = s.z2;
				StreetPathNode leaf = new StreetPathNode(node);
				leaf.road = s;
				leaf.distance = node.distance + Math.abs(z - p);
				// A street leaf's position is the x where the avenue crosses it; an avenue leaf's
				// position is the street's z2.
				leaf.position = avenue.getXForZ(z);
				if (leaf.distance > myBestDistance + MAX_DISTANCE_OVERHEAD) return;
				
				myCurrentLeafNodes.add(leaf);
			}
		}
	}

	/**
	 * True when the road appears on the node or any ancestor; the walk stops after 100 steps and
	 * then returns false.
	 */
	private static boolean haveRoadUpTree(StreetPathNode leaf, Road road) {
		StreetPathNode node = leaf;
		
		int loops = 100;
		while (node != null) {
			if (node.road == road) return true;
			node = node.parent;
			
			loops--;
			if (loops == 0) {
				D.severe("too many cycles");
				break;
			}
		}

		return false;
	}

	// debug ///////////////////////////////////////////////////////////////////

    public static String formatRoute(ArrayList route)
    {
        // Builds one location's text per line, separated by newlines.
        String s = "";
        for (int i = 0, size = route.size(); i < size; i++)
        {
            RoadLocation rdl = (RoadLocation)route.get(i);
            if (s != "") s+= "\n";
            s += rdl.toString();
        }
        return s;
    }
}
