package yo.lib.model.location.moment;

import java.util.Date;

import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.time.Moment;
import rs.lib.time.TimeUtil;
import rs.lib.util.Timer;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationDelta;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.weather.model.Weather;

/**
 * A location at a moment: the weather then, the day and the sun and moon. It follows the moment
 * and the location; a live moment is refreshed every minute. onChange carries a DeltaEvent with a
 * MomentModelDelta.
 */
public class MomentModel {
	/**
	 * A moment this close to now shows the current weather while it is fresh
	 */
	public static final long NOW_RANGE_MS = 3600000L;
	public final Signal onChange = new Signal();
	public final Location location;
	public final Moment moment = new Moment(null);
	public final Weather weather = new Weather();
	public final MomentDay day = new MomentDay();
	public final MomentAstro astro = new MomentAstro();
	private MomentModelDelta myDelta;
	private Timer myLiveTimer = new Timer(60000);

	private EventListener onMomentChange = new EventListener() {
		public void onEvent(Event e) {
			requestDelta().moment = true;
			apply();
		}
	};

	private EventListener onLocationChange = new EventListener() {
		public void onEvent(Event e) {
			LocationDelta delta = (LocationDelta) ((DeltaEvent) e).delta;
			requestDelta().location = delta;
			if (delta.switched) {
				reflectTimeZone();
				moment.apply();
			}
			apply();
		}
	};

	private EventListener onLiveTick = new EventListener() {
		public void onEvent(Event e) {
			if (!moment.isLive()) return;
			moment.invalidateAll();
			moment.apply();
		}
	};

	public MomentModel(Location location) {
		this.location = location;
		location.onChange.add(onLocationChange);
		moment.onChange.add(onMomentChange);
		myLiveTimer.onTick.add(onLiveTick);
		myLiveTimer.start();
		reflectTimeZone();
		invalidateAll();
		apply();
	}

	public void dispose() {
		myLiveTimer.stop();
		location.onChange.remove(onLocationChange);
		moment.onChange.remove(onMomentChange);
	}

	public void invalidateAll() {
		requestDelta().all = true;
	}

	/**
	 * Brings the weather, day and astro up to the moment, and dispatches onChange, if anything
	 * changed since the last apply().
	 */
	public void apply() {
		MomentModelDelta delta = myDelta;
		if (delta == null) return;
		myDelta = null;
		LocationInfo info = location.getInfo();
		if (info != null) {
			astro.sunMoonState.update(moment.requestGmt(), info.getLatitude(), info.getLongitude());
			delta.day = day.update(moment.requestLocalTime(), info) || delta.all;
		}
		updateWeather();
		delta.weather = true;
		onChange.dispatch(new DeltaEvent("change", delta));
	}

	public boolean isNight() {
		return astro.sunMoonState.sunPosition.elevation < 0;
	}

	/**
	 * Near now the fresh current weather; else the forecast; else, near now, the stale current
	 * weather; else none (expired).
	 */
	private void updateWeather() {
		Date gmt = moment.requestGmt();
		Weather current = location.weather.current.weather;
		boolean isNow = moment.isLive() || Math.abs(TimeUtil.wallMs(gmt) - TimeUtil.wallMs(TimeUtil.createGmt())) < NOW_RANGE_MS;
		if (isNow && !current.isExpired()) weather.set(current);
		else if (!location.weather.forecast.findWeather(gmt, weather)) {
			if (isNow) weather.set(current);
			else weather.clear();
		}
	}

	private void reflectTimeZone() {
		LocationInfo info = location.getInfo();
		if (info != null) moment.setTimeZone(info.getTimeZone());
	}

	private MomentModelDelta requestDelta() {
		if (myDelta == null) myDelta = new MomentModelDelta();
		return myDelta;
	}
}
