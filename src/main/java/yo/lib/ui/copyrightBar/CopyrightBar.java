package yo.lib.ui.copyrightBar;

import rs.lib.locale.RsLocale;
import rs.lib.time.TimeUtil;

import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.ui.TextPanel;

/**
 * The source line of the weather: the place's local time of the last observation, empty before
 * one arrives.
 */
public class CopyrightBar extends TextPanel {
	private Location myLocation;

	public CopyrightBar(Location location) {
		super(location.onChange);
		myLocation = location;
	}

	protected String formatText() {
		long time = myLocation.weather.current.metar.time;
		LocationInfo info = myLocation.getInfo();
		if (time == 0 || info == null) return "";
		return RsLocale.get("Weather observed at") + " " + formatDate("H:mm", TimeUtil.toLocalTime(TimeUtil.wallDate(time), info.getTimeZone()));
	}
}
