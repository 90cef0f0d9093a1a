/*
 * Tests an ArmatureContainer whose factory builds empty armatures by name: selecting caches an
 * armature per name, a switch leaves one display in the container and carries the animation name
 * over, and time, scaled by 2, advances only while playing, firing loop-complete events.
 */
package rs.lib.dragonBones;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;

public class ArmatureTest {
	@Test
	public void loopsCompleteWithAnimationTime() {
		final ArrayList<String> log = new ArrayList<String>();
		DisplayObjectContainer man = new DisplayObjectContainer();
		ArmatureContainer body = new ArmatureContainer(man) {
			protected void doAfterArmatureChange() {
				log.add("change " + getArmature().name);
			}
		};
		// The factory wraps an empty container named after the armature, so each armature and its
		// display share a name.
		body.myArmatureFactory = new ArmatureFactory("man", null, null) {
			public Armature buildArmature(String name) {
				DisplayObjectContainer d = new DisplayObjectContainer();
				d.name = name;
				return new Armature(name, d);
			}
		};
		EventListener onLoop = new EventListener() {
			public void onEvent(Event e) {
				log.add("loop " + ((Armature) e.target).name);
			}
		};
		body.setAnimationName("walk");
		Armature profile = body.selectArmature("Profile");
		assertSame(profile, body.selectArmature("Profile"));
		profile.addEventListener(Armature.LOOP_COMPLETE, onLoop);
		body.startAnimation();
		body.setTimeScale(2);
		// The box is not playing yet, so these 0.4 s must leave the armature's time untouched.
		body.advanceTime(0.4f);
		body.setPlay(true);
		body.advanceTime(0.3f);
		body.advanceTime(0.3f);
		body.advanceTime(1.1f);
		// Playing time 0.3 + 0.3 + 1.1 = 1.7 s at scale 2 is 3.4 s; three loops with 0.4 left mean
		// the test expects one-second loops.
		assertEquals("[change Profile, loop Profile, loop Profile, loop Profile]", log.toString());
		assertEquals(0.4f, profile.getTime(), 1e-4);
		Armature front = body.selectArmature("Front");
		assertEquals("walk", front.getAnimationName());
		assertEquals(1, man.children.size());
		assertSame(front.getDisplay(), man.getChildAt(0));
		profile.removeEventListener(Armature.LOOP_COMPLETE, onLoop);
		assertSame(profile, body.selectArmature("Profile"));
		body.advanceTime(1);
		// Four earlier entries plus the change to Front and the change back to Profile; the
		// listener is gone, so the last second logs no loop.
		assertEquals(6, log.size());
	}
}
