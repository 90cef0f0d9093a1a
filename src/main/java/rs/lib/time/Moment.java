package rs.lib.time;

import java.util.Date;

import rs.lib.event.Event;
import rs.lib.event.Signal;

/**
 * A point in time seen at a place with a time zone offset (hours). Live, it follows the clock
 * (TimeUtil.createGmt()); otherwise it holds a fixed GMT time. With the local lock on, a time zone
 * change keeps the local time instead of the GMT time. Setters invalidate, and apply() dispatches
 * onChange once if anything changed; goLive() and setLocalTimeMs() apply at once, as a key step
 * needs.
 */
public class Moment {
	public Signal onChange = new Signal();

	private float myTimeZone = 0;
	private boolean myIsLive;
	private long myGmtWallMs;
	private boolean myIsLocalLock = false;
	private boolean myIsInvalid = false;

	/**
	 * @param gmt fixed GMT time, or null for live
	 */
	public Moment(Date gmt) {
		myIsLive = gmt == null;
		if (gmt != null) myGmtWallMs = TimeUtil.wallMs(gmt);
	}

	public boolean isLive() {
		return myIsLive;
	}

	public void goLive() {
		if (!myIsLive) {
			myIsLive = true;
			myIsInvalid = true;
		}
		apply();
	}

	public float getTimeZone() {
		return myTimeZone;
	}

	public void setTimeZone(float value) {
		if (myTimeZone == value) return;
		if (myIsLocalLock && !myIsLive) myGmtWallMs -= TimeUtil.zoneMs(value) - TimeUtil.zoneMs(myTimeZone);
		myTimeZone = value;
		myIsInvalid = true;
	}

	public void setLocalLock(boolean value) {
		myIsLocalLock = value;
	}

	public Date requestGmt() {
		return myIsLive ? TimeUtil.createGmt() : TimeUtil.wallDate(myGmtWallMs);
	}

	public Date requestLocalTime() {
		return TimeUtil.toLocalTime(requestGmt(), myTimeZone);
	}

	public float getLocalRealHour() {
		return TimeUtil.getRealHour(requestLocalTime());
	}

	public long getLocalTimeMs() {
		return requestLocalTime().getTime();
	}

	public void setGmt(Date gmt) {
		setGmtWallMs(TimeUtil.wallMs(gmt));
	}

	public void setLocalTime(Date local) {
		setGmtWallMs(TimeUtil.wallMs(local) - TimeUtil.zoneMs(myTimeZone));
	}

	public void setLocalTimeMs(long ms) {
		setLocalTime(new Date(ms));
		apply();
	}

	/**
	 * Moves to the given local day, keeping the local time of day.
	 */
	public void setLocalDay(Date day) {
		long local = TimeUtil.wallMs(requestLocalTime());
		long wall = Math.floorDiv(TimeUtil.wallMs(day), TimeUtil.DAY_MS) * TimeUtil.DAY_MS + Math.floorMod(local, TimeUtil.DAY_MS);
		setGmtWallMs(wall - TimeUtil.zoneMs(myTimeZone));
	}

	private void setGmtWallMs(long value) {
		if (!myIsLive && myGmtWallMs == value) return;
		myIsLive = false;
		myGmtWallMs = value;
		myIsInvalid = true;
	}

	public void invalidateAll() {
		myIsInvalid = true;
	}

	public void apply() {
		if (!myIsInvalid) return;
		myIsInvalid = false;
		onChange.dispatch(new Event("change"));
	}

	public String toString() {
		return "[Moment live=" + myIsLive + ", local=" + requestLocalTime() + ", timeZone=" + myTimeZone + "]";
	}
}
