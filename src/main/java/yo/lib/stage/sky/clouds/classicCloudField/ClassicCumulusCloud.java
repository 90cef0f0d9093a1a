package yo.lib.stage.sky.clouds.classicCloudField;

import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Sprite;

/**
 * A cumulus cloud of the field: its scatter image, drifting with the wind, and for a while the
 * AmelieCloud morph that replaces it.
 */
public class ClassicCumulusCloud extends DisplayObjectContainer {
	public Sprite image;
	/**
	 * This cloud's share of the field speed
	 */
	float speedFactor;
	float mySpeed;
	private ClassicCloudField myHost;
	private AmelieCloud myAmelieCloud;

	public ClassicCumulusCloud(ClassicCloudField host, Sprite image, float speedFactor) {
		myHost = host;
		this.image = image;
		this.speedFactor = speedFactor;
		addChild(image);
	}

	public ClassicCloudField getHost() {
		return myHost;
	}

	/**
	 * Pixels per second, negative to the left.
	 */
	public float getSpeed() {
		return mySpeed;
	}

	public AmelieCloud getAmelieCloud() {
		return myAmelieCloud;
	}

	/**
	 * Shows the morph over the image; null takes the old one away.
	 */
	public void setAmelieCloud(AmelieCloud value) {
		if (myAmelieCloud == value) return;
		if (myAmelieCloud != null && myAmelieCloud.parent == this) removeChild(myAmelieCloud);
		myAmelieCloud = value;
		if (value != null) addChild(value);
	}
}
