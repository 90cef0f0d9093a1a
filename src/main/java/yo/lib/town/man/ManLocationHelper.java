/*
 * Produces random RoadLocations for people in a StreetLife: spawn points inside a street or
 * avenue, and entrances at a street end, an avenue's far end or a doorway. When no road is given,
 * each method picks one evenly from the StreetLife lists, builds a new RoadLocation and fills in
 * road, position, scale and, where known, direction. The router and route script use these
 * locations as route ends.
 */
package yo.lib.town.man;

import rs.lib.RsDirection;

import yo.lib.town.street.Avenue;
import yo.lib.town.street.DoorwayLocation;
import yo.lib.town.street.RoadLocation;
import yo.lib.town.street.Street;
import yo.lib.town.street.StreetLife;

public class ManLocationHelper {
	private StreetLife myStreetLife;

	public ManLocationHelper(StreetLife streetLife) {
		myStreetLife = streetLife;
	}

	/**
	 * Roughly half of the draws give a point inside a street and the rest give a point inside an
	 * avenue.
	 */
	public RoadLocation randomizeSpawnLocation() {
		RoadLocation loc = null;
		float r = (float) Math.random();

		if (r < 0.5) loc = randomizeStreetLocation(null);
		else if (r < 1) loc = randomizeAvenueLocation(null);

		return loc;
	}
	
	public RoadLocation randomizeEntrance() {
		RoadLocation loc = null;
		float r = (float) Math.random();

		// With r drawn from [0,1), a value below 0.5 gives a street end. From 0.5 to 0.75 it gives
		// an avenue entrance, or a street end when avenue entrances are disabled or none is
		// returned. From 0.75 up it gives a random doorway, replaced by a street end when its door
		// is busy; for example r = 0.6 with avenue entrances off gives a street end.
		if (r < 0.5 || r < 0.75 && !myStreetLife.avenueEntranceEnabled) loc = randomizeStreetEntrance(); 
		else if (r < 0.75) {
			loc = randomizeAvenueEntrance();
			if (loc == null) loc = randomizeStreetEntrance();
			
		}
		else if (r < 1) {
			loc = myStreetLife.randomizeDoorway();
			if (((DoorwayLocation)loc).door.isBusy()) loc = randomizeStreetEntrance();
		}

		return loc;
	}
	
	public RoadLocation randomizeStreetEntrance() {
		return randomizeStreetEntrance(null, -1);
	}

	public RoadLocation randomizeStreetEntrance(Street street, int anchor) {
		Street s = street;
		if (s == null) {
			// Streets are drawn only among the indices listed in manStreetIndices, each with equal
			// chance.
			int ind = (int) (Math.random() * myStreetLife.manStreetIndices.size());
			int i = (Integer) myStreetLife.manStreetIndices.get(ind);
			s = myStreetLife.streets.get(i);
		}

		RoadLocation loc = new RoadLocation();
		loc.road = s;
		// An anchor of -1 picks either end at random. Anchor ID_START uses x1; any other anchor uses x2.
		loc.anchor = anchor == -1 ? ((Math.random() < 0.5) ? RoadLocation.ID_START : RoadLocation.ID_END) : anchor;
		if (loc.anchor == RoadLocation.ID_START) loc.x = s.x1;
		else loc.x = s.x2;

		float r = (float) Math.random();
		// z is an even draw between the street's z2 and z1, while scale always comes from scale1
		// whatever the depth.
		loc.z = s.z2 + (1 - r) * (s.z1 - s.z2);
		loc.scale = s.scale1;

		return loc;
	}
	
	public RoadLocation randomizeAvenueEntrance() {
		return randomizeAvenueEntrance(null);
	}

	public RoadLocation randomizeAvenueEntrance(Avenue avenue) {
		// Returns null when avenue entrances are disabled, and randomizeEntrance then falls back
		// to a street end.
		if (!myStreetLife.avenueEntranceEnabled) return null;

		Avenue a = avenue;
		if (a == null) {
			int ind = (int) (Math.random() * myStreetLife.avenues.size());
			a = myStreetLife.avenues.get(ind);
		}

		RoadLocation loc = new RoadLocation();
		loc.road = a;
		// An avenue entrance is always at the avenue's z2 end heading BACK, with x read from the
		// avenue at that depth.
		loc.anchor = RoadLocation.ID_END;
		loc.direction = RsDirection.BACK;
		loc.scale = a.scale2;
		loc.z = a.z2;
		loc.x = a.getXForZ(loc.z, loc.direction);

		return loc;
	}

	public RoadLocation randomizeStreetLocation(Street street) {
		Street s = street;
		if (s == null) {
			int ind = (int) (Math.random() * myStreetLife.manStreetIndices.size());
			int i = (Integer) myStreetLife.manStreetIndices.get(ind);
			s = myStreetLife.streets.get(i);
		}

		RoadLocation loc = new RoadLocation();
		loc.road = s;

		float r = (float) Math.random();
		// x and z are independent even draws across the street's x1..x2 and z2..z1 spans, with a
		// random LEFT or RIGHT heading.
		loc.x = s.x1 + r * (s.x2 - s.x1);
		r = (float) Math.random();
		loc.z = s.z2 + r * (s.z1 - s.z2);
		loc.scale = s.scale1;
		loc.direction = (Math.random() < 0.5) ? RsDirection.LEFT : RsDirection.RIGHT;

		return loc; 
	}

	public RoadLocation randomizeAvenueLocation(Avenue avenue) {
		return randomizeAvenueLocation(avenue, 0);
	}

	public RoadLocation randomizeAvenueLocation(Avenue avenue, int direction) {
		Avenue a = avenue;
		if (a == null) {
			int ind = (int) (Math.random() * myStreetLife.avenues.size());
			a = myStreetLife.avenues.get(ind);
		}

		RoadLocation loc = new RoadLocation();
		loc.road = a;

		float r = (float) Math.random();
		loc.z = a.z2 + r * (a.z1 - a.z2);		
		Street s = myStreetLife.findStreetForZ(loc.z);
		// When findStreetForZ returns a street for the drawn depth, z moves to that street's z1
		// plus 1 or z2 minus 1, chosen evenly; scale is then read from the avenue at the final z.
		if (s != null) loc.z = Math.random() < 0.5 ? s.z1 + 1 : s.z2 - 1;
		loc.scale = a.getScaleForZ(loc.z);
		
		// With direction 0, as the one-argument overload passes, direction and x keep whatever the
		// new RoadLocation holds.
		if (direction != 0) {
			loc.direction = direction;
			loc.x = a.getXForZ(loc.z, loc.direction);
		}

		return loc;
	}
}
