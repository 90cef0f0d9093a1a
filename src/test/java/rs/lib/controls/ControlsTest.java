/*
 * Tests the controls layer on a Stage: theme initializers chosen by class and by name, horizontal
 * flow layout with gaps and hidden children, button press and release with a widened touch area,
 * and the order of a box's visibility, play and layout callbacks.
 */
package rs.lib.controls;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import rs.lib.controls.layout.HorizontalLayout;
import rs.lib.display.RsBox;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.pixi.Stage;

public class ControlsTest {
	/**
	 * A subclass with no members, so the log can show that the handler registered for RsButton
	 * also reaches subclasses.
	 */
	static class TvButton extends RsButton {
	}

	private static RsButton button(float w, float h) {
		RsButton b = new RsButton();
		b.setMinWidth(w);
		b.setMinHeight(h);
		return b;
	}

	@Test
	public void themeChoosesHandlerByClassAndName() {
		final ArrayList<String> log = new ArrayList<String>();
		RsTheme theme = new RsTheme();
		// Each of the three handlers logs the control's name joined to its own id, which is how
		// the log shows which handler ran.
		for (final String id : new String[] { "button", "live", "container" }) {
			RsTheme.InitHandler h = new RsTheme.InitHandler() {
				public void init(RsControl c) {
					log.add(c.name + ":" + id);
				}
			};
			if (id.equals("button")) theme.addInitializer(h, RsButton.class);
			else if (id.equals("live")) theme.addInitializer(h, RsButton.class, "yo-live-button");
			else theme.addInitializer(h, RsSkinnedContainer.class);
		}
		Stage stage = new Stage();
		stage.getUiManager().theme = theme;
		RsButton live = new RsButton(), other = new RsButton(), tv = new TvButton();
		RsSkinnedContainer panel = new RsSkinnedContainer();
		RsFlowContainer flow = new RsFlowContainer(new HorizontalLayout());
		live.name = "yo-live-button";
		other.name = "other";
		tv.name = "tv";
		panel.name = "info-panel";
		for (RsControl c : new RsControl[] { live, other, tv, panel, flow }) stage.addChild(c);
		// Removing and adding the live button again must not run an initializer a second time; the
		// expected log holds it once.
		stage.removeChild(live);
		stage.addChild(live);
		// The handler registered with the name beats the class-only one for the live button, and
		// the RsFlowContainer matches no handler, so it has no entry.
		assertEquals("[yo-live-button:live, other:button, tv:button, info-panel:container]", log.toString());
	}

	@Test
	public void flowContainerLaysOutChildren() {
		Stage stage = new Stage();
		// The outer flow is the parent whose own width is checked at the end, after its child
		// changes size.
		RsFlowContainer hud = new RsFlowContainer(new HorizontalLayout());
		stage.addChild(hud);
		HorizontalLayout layout = new HorizontalLayout();
		layout.setGap(10);
		RsFlowContainer flow = new RsFlowContainer(layout);
		RsButton a = button(30, 20), b = button(40, 50), c = button(5, 5);
		flow.addChild(a);
		flow.addChild(b);
		flow.addChild(c);
		hud.addChild(flow);
		stage.validate();
		// With gap 10: a sits at 0 and is 30 wide, b at 30 + 10 = 40, c at 40 + 40 + 10 = 90; the
		// width is 90 + 5 = 95 and the height is the tallest child, 50.
		assertEquals(40, b.getX(), 0);
		assertEquals(90, c.getX(), 0);
		assertEquals(95, flow.getWidth(), 0);
		assertEquals(50, flow.getHeight(), 0);
		b.setVisible(false);
		flow.invalidate();
		stage.validate();
		// The hidden b is skipped, so c follows a directly at 30 + 10 = 40.
		assertEquals(40, c.getX(), 0);
		flow.setSkipInvisible(false);
		a.setMinWidth(60);
		stage.validate();
		// With skipping off b counts again and a is 60 wide, so b is at 70, c at 70 + 40 + 10 =
		// 120 and the width 125; flow is not invalidated by hand here.
		assertEquals(70, b.getX(), 0);
		assertEquals(125, flow.getWidth(), 0);
		// The parent, invalidated by the new size during validation, is validated too.
		assertEquals(125, hud.getWidth(), 0);
	}

	@Test
	public void buttonActsOnReleaseInside() {
		Stage stage = new Stage();
		RsButton b = button(40, 20);
		b.minTouchWidth = 100;
		b.setX(200);
		stage.addChild(b);
		stage.validate();
		final int[] count = new int[1];
		b.onAction.add(new EventListener() {
			public void onEvent(Event e) {
				count[0]++;
			}
		});
		// 30 px left of the button, within the 100 px touch width.
		stage.dispatchMotion(new RsMotionEvent(RsMotionEvent.DOWN, 190, 10));
		// The down at 190 lies left of the button's x of 200 yet presses it, while the later down
		// at 140 misses.
		assertTrue(b.isPressed());
		stage.dispatchMotion(new RsMotionEvent(RsMotionEvent.UP, 195, 10));
		assertEquals(1, count[0]);
		stage.dispatchMotion(new RsMotionEvent(RsMotionEvent.DOWN, 210, 10));
		stage.dispatchMotion(new RsMotionEvent(RsMotionEvent.MOVE, 400, 10));
		// Moving far off the button drops the press, so the up at 400 fires no action.
		assertFalse(b.isPressed());
		stage.dispatchMotion(new RsMotionEvent(RsMotionEvent.UP, 400, 10));
		assertEquals(1, count[0]);
		stage.dispatchMotion(new RsMotionEvent(RsMotionEvent.DOWN, 140, 10));
		assertFalse(b.isPressed());
	}

	@Test
	public void boxContentPlaysWhileVisibleOnStage() {
		final ArrayList<String> log = new ArrayList<String>();
		RsBox box = new RsBox() {
			protected void doContentVisible(boolean value) {
				log.add("visible " + value);
			}

			protected void doContentPlay(boolean value) {
				log.add("play " + value);
			}

			protected void doLayout() {
				log.add("layout");
			}
		};
		box.setPlay(true);
		// Play set before the box is on a stage logs nothing.
		assertTrue(log.isEmpty());
		Stage stage = new Stage();
		stage.addChild(box);
		stage.validate();
		box.setVisible(false);
		box.setVisible(true);
		stage.validate();
		stage.removeChild(box);
		// Joining the stage makes the content visible and then playing, and validation adds the
		// layout; hiding stops play after hiding, showing restarts in the same order, and leaving
		// the stage hides and stops it again.
		assertEquals("[visible true, play true, layout, visible false, play false, visible true, play true, layout, visible false, play false]", log.toString());
	}
}
