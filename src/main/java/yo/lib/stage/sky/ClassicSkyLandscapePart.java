package yo.lib.stage.sky;

import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.landscape.LandscapePart;

/**
 * Shows the stage's ClassicSky over the whole landscape, behind the part named landName, and
 * tells the sky model where the sky is.
 */
public class ClassicSkyLandscapePart extends LandscapePart {
	private String myLandName;
	private ClassicSky mySky;

	public ClassicSkyLandscapePart(String name, String landName) {
		super(name);
		myLandName = landName;
	}

	protected void doAttach() {
		mySky = getLandscape().getHost().getClassicSky();
		getContentDob().addChild(mySky);
		placeBehind(myLandName);
	}

	protected void doDetach() {
		getContentDob().removeChild(mySky);
		mySky = null;
	}

	protected void doLayout() {
		Landscape l = getLandscape();
		mySky.setSize(l.getWidth(), l.getHeight());
		// The horizon line is at 60% of the height
		mySky.getModel().setGeometry(l.getX(), l.getY(), l.getWidth(), l.getHeight(), l.getHeight() * 0.6f);
	}
}
