package yo.app.model;

import rs.lib.D;

import yo.lib.landscape.NativeLandscapes;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.moment.MomentModel;

/**
 * The app's model, made and used on the GL thread: the location shown (at first the manager's
 * selected one), its moment model, with the weather kept up to date, and the landscape id for the
 * location.
 */
public class AppModel {
	private Location myLocation;
	private MomentModel myMomentModel;

	public AppModel(LocationManager man) {
		myLocation = new Location(man);
		myLocation.name = "app";
		myLocation.setLocationId(man.getSelectedId());
		myMomentModel = new MomentModel(myLocation);
		// a moment asked for keeps its local time when the place or its time zone changes
		myMomentModel.moment.setLocalLock(true);
		if (!D.NO_WEATHER_AUTO_UPDATE) {
			myLocation.weather.current.setAutoUpdate(true);
			myLocation.weather.forecast.setAutoUpdate(true);
		}
	}

	public Location getLocation() {
		return myLocation;
	}

	public MomentModel getMomentModel() {
		return myMomentModel;
	}

	/**
	 * The landscape chosen for the location, else the default one; null while the location's info
	 * is unknown.
	 */
	public String getResolvedLandscapeId() {
		LocationInfo info = myLocation.getInfo();
		if (info == null) return null;
		String id = info.getLandscape();
		return id != null ? id : NativeLandscapes.DEFAULT_ID;
	}

	public void dispose() {
		myMomentModel.dispose();
		myLocation.dispose();
	}
}
