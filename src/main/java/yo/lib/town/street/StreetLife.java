/*
 * Builds the town's road network and keeps track of named locations on it. The constructor
 * registers each road with this host, sorts streets and avenues into separate lists with ids
 * numbered by their position in those lists, and links each intersection to its street and avenue
 * by index before the router and location helper are created. attach and detach mark the period
 * during which a display container exists for roads to add actors into. detach also clears all
 * locations and disposes the men.
 */
package yo.lib.town.street;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rs.lib.D;
import rs.lib.Projector2d;
import rs.lib.pixi.DisplayObjectContainer;

import yo.lib.stage.landscape.Landscape;
import yo.lib.town.man.Man;
import yo.lib.town.man.ManLocationHelper;
import yo.lib.town.man.ManStreetRouter;

public class StreetLife {
	public List roads;
	public ArrayList<Street> streets = new ArrayList<Street>();
	public ArrayList<Avenue> avenues = new ArrayList<Avenue>();
	public List intersections;
	public List manStreetIndices;
	public List carStreetIndices;
	
	public Landscape landscape;
	public Projector2d projector;
	public ArrayList men = new ArrayList();
	public ArrayList cars = new ArrayList();
	public ManStreetRouter manRouter;
	public ManLocationHelper manLocationHelper;
	public int countryTrafficSide = 2;

	public boolean avenueEntranceEnabled = true;

	private HashMap myTargetMap = new HashMap();
	private ArrayList<RoadLocation> myDoorwayLocations = new ArrayList<RoadLocation>();

	private DisplayObjectContainer myContainer;

	public StreetLife(Landscape landscape, Road[] roads,
			Intersection[] intersections) {

		this.landscape = landscape;
		this.roads = Arrays.asList(roads);
		this.intersections = Arrays.asList(intersections);

		init();

		this.manRouter = new ManStreetRouter(this);
		this.manLocationHelper = new ManLocationHelper(this);
	}

	private void init() {
		Road r;
		Intersection inters;
		Street s;
		Avenue a;
		int n;

		n = roads.size();
		for (int i = 0; i < n; i++) {
			r = (Road) roads.get(i);
			r.init(this);
			if (r instanceof Street) {
				s = (Street) r;
				streets.add(s);
				// Ids are counted separately for each kind, so a street, an avenue and a street
				// get street-0, avenue-0 and street-1.
				r.id = "street-" + (streets.size() - 1);
			} else if (r instanceof Avenue) {
				a = (Avenue) r;
				avenues.add(a);
				r.id = "avenue-" + (avenues.size() - 1);
			}
		}

		n = intersections.size();
		for (int i = 0; i < n; i++) {
			inters = (Intersection) intersections.get(i);
			// Intersection indices refer to these per-kind lists rather than to the roads array,
			// so every road must be sorted in the loop above first.
			s = streets.get(inters.streetIndex);
			a = avenues.get(inters.avenueIndex);

			s.intersections.add(inters);
			a.intersections.add(inters);
			
			inters.street = s;
			inters.avenue = a;
		}
	}

	public void attach(DisplayObjectContainer dob) {
		// Logs when the current and new containers are both set or both null; the new value is
		// stored either way.
		if ((this.myContainer != null) == (dob != null)) {
			D.severe("StreetLife.attach(), myContainer=" + myContainer
					+ ", dob=" + dob);
		}
		this.myContainer = dob;
	}

	public void detach() {
		if (myContainer == null) {
			D.severe("StreetLife.detach(), myContainer is null");
		}

		myTargetMap.clear();
		myDoorwayLocations.clear();
		int n = men.size();
		for (int i = 0; i < n; i++) {
			// Each pass disposes the current last man, so the loop empties men only if dispose
			// removes him from the list; the size check below logs when it does not.
			Man man = (Man) men.get(men.size() - 1);
			man.dispose();
		}

		if (men.size() != 0) {
			D.severe("StreetLife.detach(), men.length != 0");
		}

		myContainer = null;
	}

	public DisplayObjectContainer getContainer() {
		return this.myContainer;
	}

	public Street findStreetForZ(float z) {
		Street ret = null;
		Street street = null;
		Road r;
		int n = roads.size();
		for (int i = 0; i < n; i++) {
			r = (Road) roads.get(i);
			if (r instanceof Street) {
				street = (Street) r;
				// A street matches when z lies in the inclusive range from z2 to z1. The first
				// match in roads order is returned, and null means no street matched.
				if (z <= street.z1 && z >= street.z2) {
					ret = street;
					break;
				}
			}
		}
		return ret;
	}

	public void addLocation(RoadLocation t) {
		// A new location with an id already in the map replaces the old entry there, but a doorway
		// is still appended to the doorway list.
		myTargetMap.put(t.id, t);
		if (t instanceof DoorwayLocation) {
			myDoorwayLocations.add(t);
		}
	}

	private RoadLocation getLocation(String id) {
		return (RoadLocation) myTargetMap.get(id);
	}

	public ArrayList<RoadLocation> getDoorwayLocations() {
		return this.myDoorwayLocations;
	}

	public DoorwayLocation randomizeDoorway() {
		return randomizeDoorway(null);
	}

	public DoorwayLocation randomizeDoorway(DoorwayLocation exclude) {
		// Picks a uniform index and steps to the next one, wrapping around, if it hits exclude.
		// With a single doorway equal to exclude, that doorway is still returned. With no
		// doorways, get throws IndexOutOfBoundsException.
		int i = (int) (myDoorwayLocations.size() * Math.random());
		if (myDoorwayLocations.get(i) == exclude) {
			i = (i + 1) % myDoorwayLocations.size();
		}
		return (DoorwayLocation) myDoorwayLocations.get(i);
	}

}
