package rs.lib.dragonBones;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.texture.SpriteTree;
import rs.lib.texture.TextureAtlas;

/**
 * Builds armatures from a skin atlas: the armature's display is the atlas tree under its name
 * (see SpriteTree), scaled by the collection's skeletonScale.
 */
public class ArmatureFactory {
	public String name;
	private TextureAtlas myAtlas;
	private ArmatureFactoryCollection myCollection;

	public ArmatureFactory(String name, TextureAtlas atlas, ArmatureFactoryCollection collection) {
		this.name = name;
		myAtlas = atlas;
		myCollection = collection;
	}

	/**
	 * Null when the skin has nothing for the name.
	 */
	public Armature buildArmature(String armatureName) {
		DisplayObject dob = new SpriteTree(myAtlas).buildDobForKey(armatureName);
		if (dob == null) return null;
		dob.setScaleX(myCollection.skeletonScale);
		dob.setScaleY(myCollection.skeletonScale);
		return new Armature(armatureName, (DisplayObjectContainer) dob);
	}

	public void dispose() {
		myAtlas.dispose();
	}
}
