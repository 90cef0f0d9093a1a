package yo.lib.stage.landscape;

import rs.lib.display.MovieClipSetSource;

import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.sky.ClassicSky;

/**
 * What a landscape gets from the stage it is attached to.
 */
public interface ILandscapeHost {
	YoStageModel getStageModel();

	ClassicSky getClassicSky();

	/**
	 * Null until requested and loaded; id is a Horse role.
	 */
	MovieClipSetSource getHorseSource(int id);

	void requestHorseSource(int id, MovieClipSetSource.Callback callback);
}
