/*
 * Tests the display tree: child order and stage propagation, ordering children by depth,
 * transforms between local and global points with hit areas, and how a motion event travels from
 * the topmost hit object downwards until one is not transparent.
 */
package rs.lib.pixi;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import rs.lib.actor.Actor2d;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

public class DisplayTreeTest {
	private static Quad quad(String name, float w, float h) {
		Quad q = new Quad();
		q.name = name;
		q.setSize(w, h);
		return q;
	}

	@Test
	public void childOrderAndStageEvents() {
		final ArrayList<String> log = new ArrayList<String>();
		// The hooks record whether stage is already set when added and still set when removed; the
		// expected log says true both times.
		DisplayObjectContainer c = new DisplayObjectContainer() {
			protected void doStageAdded() {
				log.add("added " + (stage != null));
			}

			protected void doStageRemoved() {
				log.add("removed " + (stage != null));
			}
		};
		Quad a = quad("a", 1, 1), b = quad("b", 1, 1), d = quad("d", 1, 1);
		c.addChild(a);
		c.addChild(b);
		c.addChildAt(d, 0);
		assertSame(d, c.getChildAt(0));
		// Index 3 is past the last of three children, so it gives null; addChildAt with d, already
		// a child, moves it to the end rather than adding it twice.
		assertNull(c.getChildAt(3));
		c.addChildAt(d, 3);
		assertEquals("[a, b, d]", names(c));
		assertSame(b, c.getChildByName("b"));
		Stage stage = new Stage();
		stage.addChild(c);
		// Adding the container to the stage sets stage on its children too, and removing it clears
		// it.
		assertSame(stage, a.stage);
		stage.removeChild(c);
		assertNull(a.stage);
		assertEquals("[added true, removed true]", log.toString());
		c.removeChild(a);
		assertNull(a.parent);
		assertEquals("[b, d]", names(c));
	}

	@Test
	public void zOrderFollowsDepth() {
		DisplayObjectContainer street = new DisplayObjectContainer();
		Quad house = quad("house", 10, 10);
		// pseudoZ gives a plain quad a depth to sort against, between the actors' z of 100 and
		// 900.
		house.pseudoZ = 500;
		street.addChild(house);
		Actor2d near = new Actor2d(quad("n", 1, 1)), far = new Actor2d(quad("f", 1, 1));
		near.name = "near";
		far.name = "far";
		near.setZ(100);
		far.setZ(900);
		street.addChild(near);
		street.addChild(far);
		near.updateZOrder();
		far.updateZOrder();
		// Higher z comes first in the child list: far (900) goes before the house (500), near
		// (100) after it.
		assertEquals("[far, house, near]", names(street));
		far.setZOrderUpdateEnabled(true);
		far.setZ(50);
		// With updates enabled setZ sorts at once: z 50 moves far to the end, z 600 puts it back
		// before the house.
		assertEquals("[house, near, far]", names(street));
		far.setZ(600);
		assertEquals("[far, house, near]", names(street));
	}

	@Test
	public void hitTestingWithTransforms() {
		Stage stage = new Stage();
		DisplayObjectContainer box = new DisplayObjectContainer();
		box.setX(100);
		box.setY(50);
		box.setScaleX(2);
		box.setScaleY(2);
		// Local (7, 1) less the pivot is (2, 1), scaled (4, 2), turned a quarter to (-2, 4) and
		// moved to (98, 54).
		box.setPivotX(5);
		box.setRotation((float) (Math.PI / 2));
		stage.addChild(box);
		Quad q = quad("q", 10, 4);
		box.addChild(q);
		// Local (7, 1) -> rotated, scaled: (100 - 2, 50 + 4).
		Point g = q.localToGlobal(7, 1);
		assertEquals(98, g.x, 1e-3);
		assertEquals(54, g.y, 1e-3);
		Point l = q.globalToLocal(98, 54);
		assertEquals(7, l.x, 1e-3);
		assertEquals(1, l.y, 1e-3);
		// Global (95, 55) maps back to local (7.5, 2.5), inside the 10 by 4 quad; (105, 55) maps
		// to (7.5, -2.5), outside.
		assertTrue(q.hitTestGlobal(95, 55));
		assertFalse(q.hitTestGlobal(105, 55));
		q.hitArea = new Rectangle(-10, -10, 5, 5);
		// The hitArea replaces the quad's bounds: local (7, 1) is not within the 5 by 5 rectangle
		// at (-10, -10).
		assertFalse(q.hitTestGlobal(98, 54));
	}

	@Test
	public void motionGoesTopDownUntilConsumed() {
		final ArrayList<String> log = new ArrayList<String>();
		Stage stage = new Stage();
		Quad below = quad("below", 100, 100), panel = quad("panel", 100, 100), tile = quad("tile", 20, 20), top = quad("top", 100, 100);
		stage.addChild(below);
		stage.addChild(panel);
		panel.addChild(tile);
		stage.addChild(top);
		for (final Quad q : new Quad[] { below, panel, tile, top }) {
			q.setInteractive(true);
			q.onMotion.add(new EventListener() {
				public void onEvent(Event event) {
					RsMotionEvent e = (RsMotionEvent) event;
					log.add(q.name + e.action + q.isHit());
					// "top" lets everything through, like a man or a car.
					e.transparent = q == top;
				}
			});
		}
		stage.dispatchMotion(new RsMotionEvent(RsMotionEvent.DOWN, 10, 10));
		// The tile consumes; its ancestor panel still gets it, "below" does not.
		assertEquals("[top0true, tile0true, panel0true]", log.toString());
		log.clear();
		stage.dispatchMotion(new RsMotionEvent(RsMotionEvent.UP, 50, 50));
		// The up at (50, 50) misses the 20 px tile, yet the tile, which consumed the down, still
		// gets it with isHit false; below again gets nothing.
		assertEquals("[top1true, tile1false, panel1true]", log.toString());
		log.clear();
		stage.dispatchMotion(new RsMotionEvent(RsMotionEvent.MOVE, 50, 50));
		// After the up no listener gets the move.
		assertTrue(log.isEmpty());
		tile.setVisible(false);
		stage.dispatchMotion(new RsMotionEvent(RsMotionEvent.DOWN, 10, 10));
		// The hidden tile is skipped and panel consumes the down in its place.
		assertEquals("[top0true, panel0true]", log.toString());
	}

	private static String names(DisplayObjectContainer c) {
		ArrayList<String> list = new ArrayList<String>();
		for (DisplayObject d : c.children) list.add(d.name);
		return list.toString();
	}
}
