package rs.lib.dragonBones;

import java.util.HashMap;

import rs.lib.texture.SpriteTree;

/**
 * The armature factories of one skin folder by name.
 */
public class ArmatureFactoryCollection {
	public float skeletonScale = 1;
	private HashMap<String, ArmatureFactory> myFactories = new HashMap<String, ArmatureFactory>();

	void add(ArmatureFactory factory) {
		myFactories.put(factory.name, factory);
	}

	/**
	 * Null when the skin folder had no such factory.
	 */
	public ArmatureFactory requestArmatureFactory(String name) {
		return myFactories.get(name);
	}

	/**
	 * Armatures take all their parts from their own skin atlases, so the land's tree is not kept.
	 */
	public void setSpriteTree(SpriteTree value) {
	}

	public void dispose() {
		for (ArmatureFactory f : myFactories.values()) f.dispose();
		myFactories.clear();
	}
}
