package yo.lib.sound.town;

import rs.lib.sound.RsMediaPlayer;

import yo.lib.sound.LandscapeSoundController;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.util.DynamicWindModel;

/**
 * Town ambience: the street's hum, full by day and low at night, under rain and wind.
 */
public class TownSoundController extends LandscapeSoundController {
	private RsMediaPlayer myStreetLoop;

	public TownSoundController(YoStageModel model, DynamicWindModel windModel) {
		super(model, windModel);
		myStreetLoop = createLoop("yolib/town_street_loop.ogg");
	}

	protected void doUpdate(boolean rain) {
		setLoopVolume(myStreetLoop, isDark() ? 0.25f : 0.8f);
	}
}
