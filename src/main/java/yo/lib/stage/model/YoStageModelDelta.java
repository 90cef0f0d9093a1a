package yo.lib.stage.model;

import yo.lib.model.location.moment.MomentModelDelta;

/**
 * What changed in a YoStageModel: everything (all), the moment model (with its own delta), the
 * day, the weather, the light.
 */
public class YoStageModelDelta {
	public boolean all;
	public boolean day;
	public boolean weather;
	public boolean light;
	public MomentModelDelta momentModelDelta;
}
