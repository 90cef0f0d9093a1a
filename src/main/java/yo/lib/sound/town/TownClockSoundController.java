package yo.lib.sound.town;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.sound.RsSoundManager;
import rs.lib.sound.RsSoundPool;

import yo.lib.stage.model.YoStageModel;

/**
 * The town-hall bell. While playing and the moment is live, it strikes the new hour (1 to 12
 * times) when the local hour changes. Without a sound manager it stays silent.
 */
public class TownClockSoundController {
	private static final long STRIKE_INTERVAL_MS = 1800;
	private YoStageModel myModel;
	private RsSoundPool mySoundPool;
	private boolean myIsPlay = false;
	private int myLastHour = -1;
	private int myStrikesLeft = 0;
	private long myNextStrikeMs;

	private EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			tick(myModel.ticker.lastDeltaMs);
		}
	};

	public TownClockSoundController(RsSoundManager manager, YoStageModel model) {
		myModel = model;
		if (manager != null) mySoundPool = new RsSoundPool(manager);
	}

	public void dispose() {
		setPlay(false);
	}

	public void setPlay(boolean value) {
		if (myIsPlay == value) return;
		myIsPlay = value;
		myStrikesLeft = 0;
		myLastHour = -1;
		if (value) myModel.ticker.onTick.add(onTick);
		else myModel.ticker.onTick.remove(onTick);
	}

	final void tick(long deltaMs) {
		int hour = myModel.moment.isLive() ? myModel.moment.requestLocalTime().getHours() : -1;
		// Only a change between two live hours strikes, not the first look or a return to live.
		if (myLastHour != -1 && hour != -1 && hour != myLastHour) {
			myStrikesLeft = hour % 12 == 0 ? 12 : hour % 12;
			myNextStrikeMs = 0;
		}
		myLastHour = hour;
		if (myStrikesLeft == 0) return;
		myNextStrikeMs -= deltaMs;
		if (myNextStrikeMs > 0) return;
		myStrikesLeft--;
		myNextStrikeMs = STRIKE_INTERVAL_MS;
		strike();
	}

	void strike() {
		if (mySoundPool == null) return;
		RsSoundPool.Sound sound = mySoundPool.requestSound("yolib/town_clock_strike");
		sound.volume = 0.6f;
		sound.start();
	}
}
