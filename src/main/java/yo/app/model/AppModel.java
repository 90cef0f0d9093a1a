package yo.app.model;

import rs.lib.D;

import yo.lib.model.location.Location;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.moment.MomentModel;

/**
 * The app's model, made and used on the GL thread: the location shown (at first the manager's
 * selected one) and its moment model, with the weather kept up to date.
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

	public void dispose() {
		myMomentModel.dispose();
		myLocation.dispose();
	}
}
