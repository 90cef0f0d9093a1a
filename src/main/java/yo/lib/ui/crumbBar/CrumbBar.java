/*
 * Shows the place's name, with the localized "Home" and a "›" before it when the location id is
 * the home id; location changes re-run formatText while the bar is on stage.
 */
package yo.lib.ui.crumbBar;

import rs.lib.locale.RsLocale;

import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.ui.TextPanel;

/**
 * Where the screen is: "Home › London" for home, else the place's name.
 */
public class CrumbBar extends TextPanel {
	private Location myLocation;

	public CrumbBar(Location location) {
		super(location.onChange);
		myLocation = location;
	}

	protected String formatText() {
		LocationInfo info = myLocation.getInfo();
		// Before the location's info is loaded, the name shows as "...".
		String name = info == null ? "..." : info.getName();
		return Location.ID_HOME.equals(myLocation.getLocationId()) ? RsLocale.get("Home") + " \u203a " + name : name;
	}
}
