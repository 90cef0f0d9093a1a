package yo.lib.sound;

import rs.lib.sound.RsMediaPlayer;

import yo.lib.model.location.climate.SeasonMap;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.util.DynamicWindModel;

/**
 * Valley ambience: the river unless it is frozen, birds by day and crickets on summer nights while
 * it does not rain, under rain and wind.
 */
public class ValleySoundController extends LandscapeSoundController {
	private RsMediaPlayer myRiverLoop;
	private RsMediaPlayer myBirdsLoop;
	private RsMediaPlayer myCricketsLoop;

	public ValleySoundController(YoStageModel model, DynamicWindModel windModel) {
		super(model, windModel);
		myRiverLoop = createLoop("yolib/river_loop.ogg");
		myBirdsLoop = createLoop("yolib/birds_loop.ogg");
		myCricketsLoop = createLoop("yolib/crickets_loop.ogg");
	}

	protected void doUpdate(boolean rain) {
		String season = myModel.getDay().getSeasonId();
		boolean winter = SeasonMap.SEASON_WINTER.equals(season);
		boolean dark = isDark();
		setLoopVolume(myRiverLoop, winter ? 0 : 0.3f);
		setLoopVolume(myBirdsLoop, !winter && !dark && !rain ? 0.7f : 0);
		setLoopVolume(myCricketsLoop, SeasonMap.SEASON_SUMMER.equals(season) && dark && !rain ? 0.6f : 0);
	}
}
