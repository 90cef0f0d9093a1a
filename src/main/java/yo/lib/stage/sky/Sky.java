/*
 * Keeps the stage and the SkyModel a sky draws from, open to subclasses; getStageModel reaches the
 * stage model through that sky model.
 */
package yo.lib.stage.sky;

import rs.lib.display.RsBox;

import yo.lib.stage.YoStage;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.sky.model.SkyModel;

/**
 * A sky drawn from a SkyModel on a stage.
 */
public class Sky extends RsBox {
	protected YoStage myHost;
	protected SkyModel myModel;

	public Sky(YoStage host, SkyModel model) {
		myHost = host;
		myModel = model;
	}

	public SkyModel getModel() {
		return myModel;
	}

	public YoStageModel getStageModel() {
		return myModel.stageModel;
	}
}
