/*
 * Builds a small network of six roads and six intersections and tests the man's route finding,
 * walking, doorway entry and hat display on it. createStreetLife wires roads, intersections and a
 * projector into a StreetLife attached to a container. createMan gives a Man a context on that
 * life, a body whose armature factory builds empty armatures, and an exit listener that sets a
 * flag. The walking tests tick the man in 16 ms steps until that flag is set, up to 1000 ticks.
 */
package yo.lib.town.man;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import rs.lib.Projector2d;
import rs.lib.RsDirection;
import rs.lib.dragonBones.Armature;
import rs.lib.dragonBones.ArmatureFactory;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;
import rs.lib.thread.ThreadController;
import yo.lib.model.weather.model.Weather;
import yo.lib.town.car.CarStreet;
import yo.lib.town.house.House;
import yo.lib.town.house.Room;
import yo.lib.town.house.SimpleDoor;
import yo.lib.town.street.*;

public class ManRouteTest {
	private StreetLife createStreetLife() {
		// The tests use life.streets indices 1, 2 and 3 with x values that fit the streets
		// spanning 0 to 1200, 260 to 895 and 2000 to 2100. The last of these is the one the tests
		// expect no route to.
		Road[] roads = {
			new CarStreet(0, 1200, 760, 720, 1, new StreetLane[] { new StreetLane(RsDirection.LEFT, 750, 745) }),
			new Street(0, 1200, 780, 775, 1),
			new Street(260, 895, 955, 945, 0.81f),
			new Avenue(300, 280, 50, 10, 1215, 616, 0.65f, 1.258f),
			new Avenue(500, 510, 50, 60, 955, 616, 0.81f, 1.258f),
			new Street(2000, 2100, 955, 945, 1),
		};
		Intersection[] inters = { new Intersection(0, 0), new Intersection(1, 0), new Intersection(2, 0),
			new Intersection(0, 1), new Intersection(1, 1), new Intersection(2, 1) };
		StreetLife life = new StreetLife(null, roads, inters);
		life.projector = Projector2d.fromYZLine(1060, 1215, 1179, 775);
		life.attach(new DisplayObjectContainer());
		return life;
	}

	private static RoadLocation at(Road road, float x, float z, int anchor) {
		RoadLocation loc = new RoadLocation();
		loc.road = road;
		loc.x = x;
		loc.z = z;
		loc.anchor = anchor;
		return loc;
	}

	@Test
	public void routesFoundOnStreetGraph() {
		StreetLife life = createStreetLife();
		Street s1 = life.streets.get(1), s2 = life.streets.get(2);
		ArrayList route = new ArrayList();
		RoadLocation start = at(s1, 100, 777, -1), finish = at(s2, 800, Float.NaN, -1);
		// A route across streets has four entries: the start, a turn onto an avenue heading BACK,
		// a point on the target street, and the finish object itself. buildRoute also sets the
		// start's direction.
		life.manRouter.buildRoute(start, finish, route);
		assertEquals(4, route.size());
		assertSame(start, route.get(0));
		assertEquals(RsDirection.RIGHT, start.direction);
		RoadLocation turn = (RoadLocation) route.get(1);
		assertTrue(turn.road instanceof Avenue);
		assertEquals(RsDirection.BACK, turn.direction);
		assertSame(s2, ((RoadLocation) route.get(2)).road);
		assertSame(finish, route.get(3));
		// Same street: straight to the finish; no way to an unconnected street: no route
		start = at(s1, 500, 777, -1);
		// On one street the route is just start and finish, and walking from x 500 to 100 sets the
		// direction LEFT.
		life.manRouter.buildRoute(start, at(s1, 100, Float.NaN, -1), route);
		assertEquals(2, route.size());
		assertEquals(RsDirection.LEFT, start.direction);
		// The route list, reused from the previous call, ends empty when the target street cannot
		// be reached.
		life.manRouter.buildRoute(at(s1, 100, 777, -1), at(life.streets.get(3), 2050, Float.NaN, -1), route);
		assertEquals(0, route.size());
	}

	private Man createMan(StreetLife life, final boolean[] exited) {
		ManContext c = new ManContext(null);
		c.streetLife = life;
		c.weather = new Weather();
		Man man = new Man(c);
		man.setBody(new ManBody(man, new ArmatureFactory("man", null, null) {
			public Armature buildArmature(String name) {
				return new Armature(name, new DisplayObjectContainer());
			}
		}));
		man.onExit.add(new EventListener() {
			public void onEvent(Event e) {
				exited[0] = true;
			}
		});
		return man;
	}

	@Test
	public void walkFinishesAtTarget() {
		StreetLife life = createStreetLife();
		boolean[] exited = { false };
		Man man = createMan(life, exited);
		ManRouteScript script = new ManRouteScript(man);
		// The finish is anchored at the street's end, so the man stops at x 895 with z inside the
		// 945 to 955 band.
		RoadLocation finish = at(life.streets.get(2), Float.NaN, Float.NaN, RoadLocation.ID_END);
		script.randomizeNewRoute(at(life.streets.get(1), 100, 777, -1), finish);
		man.runScript(script);
		for (int i = 0; i < 1000 && !exited[0]; i++) man.tick(16);
		assertTrue(exited[0]);
		assertSame(finish, man.getRoadLocation());
		assertEquals(895, man.getX(), 0.01);
		assertTrue(man.getZ() >= 945 && man.getZ() < 955);
	}

	@Test
	public void doorOpensForDoorwayScript() throws InterruptedException {
		// The door animation runs through the thread controller queue, which the test drains by
		// hand after short sleeps.
		new ThreadController().bind();
		StreetLife life = createStreetLife();
		DisplayObjectContainer houseMc = new DisplayObjectContainer(), dayMc = new DisplayObjectContainer();
		dayMc.name = "door_day";
		houseMc.addChild(dayMc);
		DisplayObject leaf = new DisplayObject(), back = new DisplayObject(), left = new DisplayObject();
		leaf.name = "door";
		leaf.setSize(20, 40);
		left.name = "door_left";
		left.setSize(20, 40);
		back.name = "back";
		dayMc.addChild(back);
		dayMc.addChild(leaf);
		dayMc.addChild(left);
		SimpleDoor door = new SimpleDoor(new Room(new House(houseMc, null), Room.TYPE_SHOP), houseMc);
		door.enterScreenPoint = new Point(100, 1141);
		DoorwayLocation doorway = new DoorwayLocation(door, "shop", life.streets.get(1));

		boolean[] exited = { false };
		Man man = createMan(life, exited);
		ManRouteScript script = new ManRouteScript(man);
		script.randomizeNewRoute(doorway, at(life.streets.get(1), 0, Float.NaN, RoadLocation.ID_START));
		// randomizeNewRoute from a doorway places the man inside the door's day container before
		// the script runs.
		assertSame(dayMc, man.parent);
		man.runScript(script);
		// Running the script opens the door at once and marks it busy, and both leaves narrow
		// below scale 0.9 as the queue runs.
		assertTrue(door.isOpened() && door.isBusy());
		for (int i = 0; i < 8; i++) {
			Thread.sleep(30);
			ThreadController.geti().runQueue();
		}
		assertTrue(leaf.getScaleX() < 0.9f && left.getScaleX() < 0.9f);
		man.tick(16);
		assertSame(dayMc, man.parent);
		for (int i = 0; i < 1000 && !exited[0]; i++) man.tick(16);
		assertTrue(exited[0]);
		// Once out, the man belongs to the street life's container, and the door is closed and no
		// longer busy.
		assertSame(life.getContainer(), man.parent);
		assertFalse(door.isOpened() || door.isBusy());
		// A paused room holds both closing leaves still
		door.roomPlayChange(false);
		// Scales captured after pausing the room must stay exactly the same while the queue keeps
		// running.
		float r = leaf.getScaleX(), l = left.getScaleX();
		for (int i = 0; i < 4; i++) {
			Thread.sleep(30);
			ThreadController.geti().runQueue();
		}
		assertTrue(l < 0.9f && r == leaf.getScaleX() && l == left.getScaleX());
	}

	@Test
	public void hatShowsItsBackPart() {
		ManBody body = createMan(createStreetLife(), new boolean[1]).getBody();
		DisplayObjectContainer d = new DisplayObjectContainer();
		for (String name : new String[] { "cap", "hat", "hatBack" }) {
			DisplayObject dob = new DisplayObject();
			dob.name = name;
			d.addChild(dob);
		}
		// Index 0 is null in hatNames. Choosing hat shows both hat and hatBack; choosing cap hides
		// both of them.
		body.hatNames = new String[] { null, "cap", "hat" };
		body.hat = body.hatNames[2];
		body.updateHat(d);
		assertTrue(d.getChildByName("hat").isVisible() && d.getChildByName("hatBack").isVisible());
		body.hat = body.hatNames[1];
		body.updateHat(d);
		assertFalse(d.getChildByName("hat").isVisible() || d.getChildByName("hatBack").isVisible());
	}
}
