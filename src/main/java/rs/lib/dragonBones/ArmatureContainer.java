/*
 * Armatures built by the factory are cached by name, and only the selected one is a child of the
 * container. The animation name set here is carried over to each armature that gets selected.
 * advanceTime forwards scaled time only while play is on and an armature is selected. Nothing here
 * assigns myArmatureFactory, so it must be set before selectArmature has to build.
 */
package rs.lib.dragonBones;

import java.util.HashMap;

import rs.lib.pixi.DisplayObjectContainer;

/**
 * Shows one armature of its factory at a time in the container and runs its animation while
 * playing, at timeScale.
 */
public class ArmatureContainer {
	protected ArmatureFactory myArmatureFactory;
	protected DisplayObjectContainer myContainer;
	private HashMap<String, Armature> myArmatures = new HashMap<String, Armature>();
	private Armature myArmature;
	private String myAnimationName;
	private boolean myIsPlay = false;
	private float myTimeScale = 1;

	public ArmatureContainer(DisplayObjectContainer container) {
		myContainer = container;
	}

	/**
	 * Built once per name. A new armature takes over the current animation.
	 */
	public Armature selectArmature(String name) {
		// Reselecting the current name changes nothing and does not restart its animation.
		if (myArmature != null && myArmature.name.equals(name)) return myArmature;
		Armature a = myArmatures.get(name);
		if (a == null) {
			a = myArmatureFactory.buildArmature(name);
			// A null from the factory keeps the current armature shown and caches nothing.
			if (a == null) return null;
			myArmatures.put(name, a);
		}
		if (myArmature != null) myContainer.removeChild(myArmature.getDisplay());
		myArmature = a;
		myContainer.addChild(a.getDisplay());
		// Restarts only when the armature plays another animation, so a cached armature already on
		// this one keeps its time.
		if (myAnimationName != null && !myAnimationName.equals(a.getAnimationName())) a.gotoAndPlay(myAnimationName);
		doAfterArmatureChange();
		return a;
	}

	protected void doAfterArmatureChange() {
	}

	public Armature getArmature() {
		return myArmature;
	}

	public void setAnimationName(String value) {
		myAnimationName = value;
	}

	/**
	 * Starts the animation from its beginning.
	 */
	public void startAnimation() {
		if (myArmature != null && myAnimationName != null) myArmature.gotoAndPlay(myAnimationName);
	}

	public void setPlay(boolean value) {
		myIsPlay = value;
	}

	public void setTimeScale(float value) {
		myTimeScale = value;
	}

	public void advanceTime(float seconds) {
		// With timeScale 2, a 0.5 s tick advances the armature by 1 s.
		if (myIsPlay && myArmature != null) myArmature.advanceTime(seconds * myTimeScale);
	}

	public void dispose() {
		if (myArmature != null) myContainer.removeChild(myArmature.getDisplay());
		myArmature = null;
		// Every cached armature is disposed, not only the selected one, and the cache is emptied.
		for (Armature a : myArmatures.values()) a.dispose();
		myArmatures.clear();
	}
}
