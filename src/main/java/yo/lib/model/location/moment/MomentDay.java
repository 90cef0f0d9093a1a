package yo.lib.model.location.moment;

import java.util.Date;
import java.util.Objects;

import rs.lib.astro.AstroUtil;
import rs.lib.astro.RiseSetTime;
import rs.lib.time.TimeUtil;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.climate.SeasonMap;

/**
 * The local day of the moment: its date, season (SeasonMap ids) and the times the sun takes the
 * light away from people and gives it back.
 */
public class MomentDay {
	/**
	 * Sun elevation below which people need light
	 */
	public static final double HUMAN_DARK_ELEVATION = -3;
	private Date myDate;
	private String mySeasonId;
	private String myDebugSeasonId;
	private RiseSetTime mySunHumanDarkTime = new RiseSetTime();
	private boolean myIsInvalid;
	private LocationInfo myInfo;

	/**
	 * @return the local day start (00:00)
	 */
	public Date getDate() {
		return myDate;
	}

	public String getSeasonId() {
		return myDebugSeasonId != null ? myDebugSeasonId : mySeasonId;
	}

	/**
	 * Forces the season, null gives it back to the calendar.
	 */
	public void setDebugSeasonId(String id) {
		if (Objects.equals(myDebugSeasonId, id)) return;
		myDebugSeasonId = id;
		myIsInvalid = true;
	}

	public RiseSetTime getSunHumanDarkTime() {
		return mySunHumanDarkTime;
	}

	/**
	 * @return true when the day, its place or its season changed
	 */
	boolean update(Date localTime, LocationInfo info) {
		Date date = new Date(TimeUtil.getDateMs(localTime));
		if (!myIsInvalid && info == myInfo && date.equals(myDate)) return false;
		myIsInvalid = false;
		myInfo = info;
		myDate = date;
		mySeasonId = SeasonMap.getSeasonId(date, info.getLatitude());
		AstroUtil.computeSunRiseSet(date, info.getTimeZone(), info.getLatitude(), info.getLongitude(), HUMAN_DARK_ELEVATION, mySunHumanDarkTime);
		return true;
	}
}
