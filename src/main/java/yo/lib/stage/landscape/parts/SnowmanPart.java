package yo.lib.stage.landscape.parts;

import rs.lib.pixi.DisplayObjectContainer;

import yo.lib.stage.model.LightModel;

/**
 * A snowman from the landscape_share art at (vectorX, vectorY), behind the named sibling, shown in
 * winter only and lit as snow at its pseudoZ distance.
 */
public class SnowmanPart extends StaticObjectPart {
	public float vectorX;
	public float vectorY;
	private String myBehindName;

	public SnowmanPart(String name) {
		this(name, null);
	}

	public SnowmanPart(String name, String behindName) {
		super(name, 0);
		myBehindName = behindName;
	}

	protected void doStart() {
		spriteTree = getLandscape().getLand().spriteTree;
		if (!Float.isNaN(pseudoZ)) myDistance = pseudoZ / getLandscape().pixelsPerMeter;
	}

	protected void doAttach() {
		myDob.setX(vectorX * getVectorScale());
		myDob.setY(vectorY * getVectorScale());
		placeBehind(myBehindName);
		updateLight();
	}

	protected void updateLight() {
		myDob.setVisible(isWinter());
		DisplayObjectContainer c = getContentDob();
		for (int i = 0; i < c.children.size(); i++) setDistanceColorTransform(c.children.get(i), myDistance, LightModel.MATERIAL_SNOW);
	}
}
