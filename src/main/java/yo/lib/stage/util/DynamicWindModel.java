package yo.lib.stage.util;

import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;

import yo.lib.model.weather.model.Wind;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.model.YoStageModelDelta;

/**
 * The weather's wind with gusts: its speed swings around the weather's speed on the stage ticker
 * while playing; onChange fires when it moves by 0.05 m/s or more.
 */
public class DynamicWindModel {
	public Signal onChange = new Signal();
	private YoStageModel myStageModel;
	private boolean myIsPlay;
	private float myBaseSpeed, mySpeed;
	private long myMs;

	private EventListener onStageModelChange = new EventListener() {
		public void onEvent(Event e) {
			YoStageModelDelta d = (YoStageModelDelta) ((DeltaEvent) e).delta;
			if (d.all || d.weather) reflectWeather();
		}
	};

	private EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			if (!myIsPlay) return;
			myMs += myStageModel.ticker.lastDeltaMs;
			update();
		}
	};

	public void setStageModel(YoStageModel value) {
		myStageModel = value;
		value.onChange.add(onStageModelChange);
		value.ticker.onTick.add(onTick);
		reflectWeather();
	}

	public void dispose() {
		myStageModel.onChange.remove(onStageModelChange);
		myStageModel.ticker.onTick.remove(onTick);
	}

	public void setPlay(boolean value) {
		myIsPlay = value;
	}

	/**
	 * m/s, positive when the wind blows to the right (from the west).
	 */
	public float getSpeed() {
		return mySpeed;
	}

	/**
	 * The wind's m/s, positive when it blows to the right (from the west), 0 when unknown.
	 */
	public static float findSpeed(Wind w) {
		float speed = w.speed.getValue(), direction = w.direction.getValue();
		if (Float.isNaN(speed)) return 0;
		return !Float.isNaN(direction) && Math.sin(Math.toRadians(direction)) > 0 ? -speed : speed;
	}

	private void reflectWeather() {
		myBaseSpeed = findSpeed(myStageModel.getWeather().wind);
		update();
	}

	private void update() {
		float gust = 1 + 0.25f * (float) Math.sin(myMs / 2300.0) + 0.1f * (float) Math.sin(myMs / 700.0);
		float speed = myBaseSpeed * gust;
		if (Math.abs(speed - mySpeed) < 0.05f && (speed == 0) == (mySpeed == 0)) return;
		mySpeed = speed;
		onChange.dispatch(new Event("change"));
	}
}
