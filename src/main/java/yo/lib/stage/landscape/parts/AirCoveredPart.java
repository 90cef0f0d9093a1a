package yo.lib.stage.landscape.parts;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Rectangle;

/**
 * Art reaching from a near distance at its bottom to a far one at its top, such as the ground:
 * each child is lit for the distance at its middle. It lies behind the actors on it.
 */
public class AirCoveredPart extends StaticObjectPart {
	private float myFarDistance;

	public AirCoveredPart(String name, float nearDistance, float farDistance) {
		super(name, nearDistance);
		myFarDistance = farDistance;
	}

	protected void doStart() {
		pseudoZ = myFarDistance * getLandscape().pixelsPerMeter;
	}

	protected void updateLight() {
		DisplayObjectContainer c = getContentDob();
		Rectangle b = c.getLocalBounds();
		for (int i = 0; i < c.children.size(); i++) {
			DisplayObject d = c.children.get(i);
			float t = b.height <= 0 ? 0.5f : (d.getY() + d.getHeight() / 2 - b.y) / b.height;
			lightChild(d, myFarDistance + (myDistance - myFarDistance) * Math.max(0, Math.min(1, t)));
		}
	}
}
