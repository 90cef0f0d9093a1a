/*
 * Owns a location built on the host's location manager and a moment model over that location.
 * dispose() releases them in the reverse order of their creation.
 */
package yo.host.notification;

import yo.host.Host;
import yo.lib.model.location.Location;
import yo.lib.model.location.moment.MomentModel;

/**
 * The notification's own location, which NotificationController binds, and its moment.
 */
public class NotificationModel {
	private Location myLocation;
	private MomentModel myMomentModel;

	public NotificationModel() {
		myLocation = new Location(Host.geti().getModel().getLocationManager());
		myMomentModel = new MomentModel(myLocation);
	}

	public void dispose() {
		myMomentModel.dispose();
		myLocation.dispose();
	}

	public Location getLocation() {
		return myLocation;
	}

	public MomentModel getMomentModel() {
		return myMomentModel;
	}
}
