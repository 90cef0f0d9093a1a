package rs.lib.dragonBones;

import java.util.HashMap;

import rs.lib.texture.SpriteTree;

/**
 * The armature factories of one skin folder by name, with the sprite tree their wearers may take
 * extra parts from.
 */
public class ArmatureFactoryCollection {
	public float skeletonScale = 1;
	private HashMap<String, ArmatureFactory> myFactories = new HashMap<String, ArmatureFactory>();
	private SpriteTree mySpriteTree;

	void add(ArmatureFactory factory) {
		myFactories.put(factory.name, factory);
	}

	/**
	 * Null when the skin folder had no such factory.
	 */
	public ArmatureFactory requestArmatureFactory(String name) {
		return myFactories.get(name);
	}

	public void setSpriteTree(SpriteTree value) {
		mySpriteTree = value;
	}

	public SpriteTree getSpriteTree() {
		return mySpriteTree;
	}

	public void dispose() {
		for (ArmatureFactory f : myFactories.values()) f.dispose();
		myFactories.clear();
	}
}
