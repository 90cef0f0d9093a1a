package yo.lib.sound;

import java.util.ArrayList;
import java.util.HashSet;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.sound.RsMediaPlayer;

import yo.lib.model.weather.model.Precipitation;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.util.DynamicWindModel;

/**
 * Ambient loops of a landscape: rain and wind from the weather, and the subclass's own loops by
 * time of day in doUpdate(). Loops sound only after start() and while playing.
 */
public abstract class LandscapeSoundController {
	protected YoStageModel myModel;
	private DynamicWindModel myWindModel;
	private ArrayList<RsMediaPlayer> myLoops = new ArrayList<RsMediaPlayer>();
	private HashSet<RsMediaPlayer> myRunningLoops = new HashSet<RsMediaPlayer>();
	private RsMediaPlayer myRainLoop;
	private RsMediaPlayer myWindLoop;
	private boolean myIsStarted = false;

	private EventListener onChange = new EventListener() {
		public void onEvent(Event e) {
			update();
		}
	};

	public LandscapeSoundController(YoStageModel model, DynamicWindModel windModel) {
		myModel = model;
		myWindModel = windModel;
		myRainLoop = createLoop("yolib/rain_universal.ogg");
		myWindLoop = createLoop("yolib/wind_loop.ogg");
	}

	protected RsMediaPlayer createLoop(String path) {
		RsMediaPlayer p = new RsMediaPlayer(myModel.soundManager, path);
		myLoops.add(p);
		return p;
	}

	public void start() {
		myIsStarted = true;
		myModel.onChange.add(onChange);
		myWindModel.onChange.add(onChange);
		update();
	}

	public void dispose() {
		myModel.onChange.remove(onChange);
		myWindModel.onChange.remove(onChange);
		for (int i = 0; i < myLoops.size(); i++) myLoops.get(i).dispose();
		myLoops.clear();
	}

	public void setPlay(boolean value) {
		for (int i = 0; i < myLoops.size(); i++) myLoops.get(i).setPlay(value);
	}

	final void update() {
		if (!myIsStarted) return;
		Precipitation p = myModel.getWeather().sky.precipitation;
		// Snow falls silently; rain, hail and mixed sound by intensity.
		float rain = 0;
		if (p.have() && !"snow".equals(p.mode)) rain = "light".equals(p.intensity) ? 0.4f : "heavy".equals(p.intensity) ? 1 : 0.7f;
		setLoopVolume(myRainLoop, rain);
		// Wind is heard from 2 m/s and is full at 15 m/s.
		float wind = Math.abs(myWindModel.getSpeed());
		setLoopVolume(myWindLoop, wind < 2 ? 0 : Math.min(1, wind / 15));
		doUpdate(rain > 0);
	}

	/**
	 * Sets the subclass's loops; rain is true while rain is heard.
	 */
	protected abstract void doUpdate(boolean rain);

	protected void setLoopVolume(RsMediaPlayer loop, float volume) {
		boolean run = volume > 0;
		if (run) loop.setVolume(volume);
		if (myRunningLoops.contains(loop) == run) return;
		if (run) myRunningLoops.add(loop);
		else myRunningLoops.remove(loop);
		loop.run(run);
	}

	protected boolean isDark() {
		return myModel.light.isDarkForHuman();
	}
}
