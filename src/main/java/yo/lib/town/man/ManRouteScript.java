/*
 * Walks a man along a route of RoadLocations built by the street router, one segment at a time.
 * myRoute holds the targets still ahead; one of the randomize methods must fill it before start,
 * and those that build from a start location pop it off and make it the man's current location.
 * Each segment runs a child script, either a doorway, street walk or avenue walk, whose finish
 * signal calls onRouteSegmentFinish. That call pops the reached target into the man's location and
 * starts the next segment until the list is empty, and a finish without cancellation reports the
 * man as exited.
 */
package yo.lib.town.man;

import java.util.ArrayList;

import rs.lib.D;
import rs.lib.RsDirection;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.lib.town.house.Door;
import yo.lib.town.street.Avenue;
import yo.lib.town.street.DoorwayLocation;
import yo.lib.town.street.RoadLocation;
import yo.lib.town.street.Street;

public class ManRouteScript extends ManScript {
	
	private EventListener onStreetWalkFinish = new EventListener() {
		public void onEvent(Event event) {
			onRouteSegmentFinish();
		}
	};

	private EventListener onAvenueWalkFinish = new EventListener() {
		public void onEvent(Event event) {
			onRouteSegmentFinish();
		}
	};	

	private EventListener onDoorwayScriptFinish = new EventListener() {
		public void onEvent(Event event) {
			onRouteSegmentFinish();
		}
	};

	/**
	 * Raw list of RoadLocation with the next target at the head; the router clears and refills it
	 * in place on every build.
	 */
	ArrayList myRoute = new ArrayList();
	
	// constructor /////////////////////////////////////////////////////////////
	
	public ManRouteScript(Man man) {
		super(man);
	}
	
	// override ////////////////////////////////////////////////////////////////
	
	protected void doStart() {
		startNextRouteSegment();
	}
	
	protected void doFinish() {
		// A cancelled route leaves the man where he is; only a completed route calls exited.
		if (!myIsCancelled) myMan.exited();
	}
	
	// public //////////////////////////////////////////////////////////////////
	
	public void randomizeNewRoute(RoadLocation from, RoadLocation to) {
		myMan.getStreetLife().manRouter.buildRoute(from, to, myRoute);
		// The first route entry is the start, so it becomes the man's location instead of a target
		// to walk to.
		myMan.setRoadLocation((RoadLocation)myRoute.remove(0));
	}

	public void randomizeRouteToTarget(RoadLocation target) {
		myRoute.clear();
		myMan.getStreetLife().manRouter.buildRoute(myMan.getRoadLocation(), target, myRoute);
		// The first entry is the man's current location, which he already holds, so it is dropped
		// instead of set.
		myRoute.remove(0);
	}

	public void randomizeCasualRouteForSpawn() {
		RoadLocation start = myMan.getStreetLife().manLocationHelper.randomizeSpawnLocation();
		RoadLocation finish = randomizeRouteFinish(start);
		myMan.getStreetLife().manRouter.buildRoute(start, finish, myRoute);
		myMan.setRoadLocation((RoadLocation)myRoute.remove(0));
	}

	public void randomizeCasualRouteForEntrance() {
		RoadLocation start = myMan.getStreetLife().manLocationHelper.randomizeEntrance();
		RoadLocation finish = randomizeRouteFinish(start);
		myMan.getStreetLife().manRouter.buildRoute(start, finish, myRoute);
		myMan.setRoadLocation((RoadLocation)myRoute.remove(0));
	}

	private RoadLocation randomizeRouteFinish(RoadLocation start) {
		RoadLocation finish = null;
		float r = (float) Math.random();

		// Picks the finish like the entrance draw: below 0.5 a street end, below 0.75 an avenue
		// entrance unless those are disabled, otherwise a doorway.
		if (r < 0.5 || r < 0.75 && !myMan.getStreetLife().avenueEntranceEnabled) {
			int ind = (int) (Math.random() * myMan.getStreetLife().manStreetIndices.size());
			int i = (Integer) myMan.getStreetLife().manStreetIndices.get(ind);
			Street street = (Street) myMan.getStreetLife().roads.get(i);
			int anchor = (Math.random() < 0.5) ? RoadLocation.ID_START : RoadLocation.ID_END;
			// If the drawn end is the very end the man starts from, the other end of that street
			// is used, so a street route never starts and finishes at the same anchor.
			if (start != null && start.road == street && start.anchor == anchor) {
				anchor = anchor == RoadLocation.ID_START ? RoadLocation.ID_END : RoadLocation.ID_START; 
			}
			finish = myMan.getStreetLife().manLocationHelper.randomizeStreetEntrance(street, anchor); 
		}
		else if (r < 0.75) {
			int ind = (int) (Math.random() * myMan.getStreetLife().avenues.size());
			Avenue avenue = myMan.getStreetLife().avenues.get(ind);
			if (start != null && start.road == avenue) {
				// A start on the drawn avenue moves the pick to the next avenue with wraparound,
				// so with three avenues index 2 becomes 0; with a single avenue the same one comes
				// back.
				ind = (ind + 1) % myMan.getStreetLife().avenues.size();
				avenue = myMan.getStreetLife().avenues.get(ind);
			}
			finish = myMan.getStreetLife().manLocationHelper.randomizeAvenueEntrance(avenue);
		}
		else if (r < 1) {
			DoorwayLocation s = null; 
			// A doorway start is handed to randomizeDoorway, while any other start passes null.
			if (start instanceof DoorwayLocation) s = (DoorwayLocation)start;
			finish = myMan.getStreetLife().randomizeDoorway(s);
		}

		return finish;
	}

	// private /////////////////////////////////////////////////////////////////
	
	/**
	 * The target reached becomes the man's location; the route ends at its last target.
	 */
	final void onRouteSegmentFinish() {
		myMan.setRoadLocation((RoadLocation)myRoute.remove(0));
		if (myRoute.size() == 0) finish();
		else startNextRouteSegment();
	}

	final void startNextRouteSegment() {
		if (myRoute.size() == 0) {
			D.severe("startNextPathSegment(), myPath is empty");
			return;
		}
		
		// The head is the next target and stays in the list until the child script finishes.
		RoadLocation rdl = (RoadLocation)myRoute.get(0);

		// A man standing in a doorway first steps out: the door script runs toward the target's z
		// on its street, or toward a random z of that street when the target's z is NaN.
		if (myMan.getRoadLocation() instanceof DoorwayLocation) {
			Street street = (Street)rdl.road;
			Door door = ((DoorwayLocation)myMan.getRoadLocation()).door;
			DoorwayScript s = new DoorwayScript(myMan, door);
			float z = rdl.z;
			s.z1 = Float.isNaN(z) ? street.randomizeZ() : z;
			s.onFinishSignal.add(onDoorwayScriptFinish);
			runSubScript(s);
		}
		else if (rdl instanceof DoorwayLocation) {
			DoorwayLocation dwrdl = (DoorwayLocation)rdl;
			Door door = dwrdl.door;
			// A busy target door triggers a new route from the man's location to a new random
			// finish, and that route's first segment starts at once.
			if (door.isBusy()) {
				randomizeRouteToTarget(randomizeRouteFinish(dwrdl));
				startNextRouteSegment();
			}
			else {
				// Direction BACK is used to walk into the door. The end depth comes from projecting
				// the door's entry screen y.
				myMan.setDirection(RsDirection.BACK);
				DoorwayScript s = new DoorwayScript(myMan, door);
				s.z1 = myMan.getZ();
				float screenY = door.enterScreenPoint.y;
				s.z2 = myMan.projector.getZForScreenY(screenY);
				s.onFinishSignal.add(onDoorwayScriptFinish);
				runSubScript(s);
			}
		}
		else if (myMan.getRoadLocation().road instanceof Street) {
			Street street = (Street)myMan.getRoadLocation().road;
			float x = rdl.x;
			// Street ends are overshot by half the man's width so he leaves the street fully; with
			// x1 = 100 and width 30 the target x is 85.
			if (rdl.anchor == RoadLocation.ID_START) x = street.x1 - myMan.getWidth() / 2;
			else if (rdl.anchor == RoadLocation.ID_END) x = street.x2 + myMan.getWidth() / 2;
			if (rdl.road instanceof Avenue) {
				Avenue avenue = (Avenue)rdl.road;
				// An avenue target with no x takes the avenue's x at the man's current depth, in
				// the target's direction.
				if (Float.isNaN(x)) x = avenue.getXForZ(myMan.getZ(), rdl.direction);
			}
			// ManWalkScript sets the direction again from getX when it starts.
			myMan.setDirection((x > myMan.getScreenX()) ? RsDirection.RIGHT : RsDirection.LEFT);
			ManWalkScript s = new ManWalkScript(myMan);
			s.setTargetX(x);
			s.checkTargetOnTick = true;
			s.onFinishSignal.add(onStreetWalkFinish);
			runSubScript(s);			
		}
		else if (myMan.getRoadLocation().road instanceof Avenue) {
			Avenue avenue = (Avenue)myMan.getRoadLocation().road;
			float z = rdl.z;
			if (rdl.road instanceof Street) {
				Street street = (Street)rdl.road;
				// A street target with no z gets a random z on that street.
				if (Float.isNaN(z)) z = street.randomizeZ();
			}
			// Direction BACK means z is increasing and FRONT means it is decreasing.
			myMan.setDirection((z > myMan.getZ()) ? RsDirection.BACK : RsDirection.FRONT);			
			ManAvenueWalkScript s = new ManAvenueWalkScript(myMan, avenue);
			s.setTargetZ(z);
			// x follows the avenue at the target depth, in the heading just chosen.
			s.setTargetX(avenue.getXForZ(z, myMan.getDirection()));
			s.checkTargetOnTick = true;
			s.onFinishSignal.add(onAvenueWalkFinish);
			runSubScript(s);
		}
	}
}
