package yo.lib.stage.landscape;

import yo.lib.stage.YoStage;
import yo.lib.stage.sky.ClassicSkyLandscapePart;

/**
 * Sky without land, shown while no other landscape can be.
 */
public class StubLandscape extends Landscape {
	public StubLandscape(YoStage stage) {
		requestPreloadTask(stage);
	}

	protected void doInit() {
		myRootPart.add(new ClassicSkyLandscapePart("sky", "land"));
	}
}
