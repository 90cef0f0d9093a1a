package yo.lib.stage.sky;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.landscape.LandscapePart;

/**
 * Shows the stage's ClassicSky over the whole landscape, behind the part named landName, and
 * tells the sky model where the sky is.
 */
public class ClassicSkyLandscapePart extends LandscapePart {
	/**
	 * Horizon line as a share of the landscape height from the top
	 */
	public float horizonLevel = 0.6f;
	private String myLandName;
	private ClassicSky mySky;

	public ClassicSkyLandscapePart(String name, String landName) {
		super(name);
		myLandName = landName;
	}

	protected void doAttach() {
		mySky = getLandscape().getHost().getClassicSky();
		getContentDob().addChild(mySky);
		DisplayObjectContainer parent = myDob.parent;
		DisplayObject land = parent.getChildByName(myLandName);
		if (land != null) parent.setChildIndex(myDob, parent.children.indexOf(land));
	}

	protected void doDetach() {
		getContentDob().removeChild(mySky);
		mySky = null;
	}

	protected void doLayout() {
		Landscape l = getLandscape();
		mySky.setSize(l.getWidth(), l.getHeight());
		mySky.getModel().setGeometry(l.getX(), l.getY(), l.getWidth(), l.getHeight(), l.getHeight() * horizonLevel);
	}
}
