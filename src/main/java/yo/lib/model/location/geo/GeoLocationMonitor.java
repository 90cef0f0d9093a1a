package yo.lib.model.location.geo;

import org.json.JSONObject;

import rs.lib.D;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.server.YoServer;

/**
 * Finds where the device is. Without a device fix it asks the server for the client's location
 * (the server knows it by IP), which becomes the manager's geo location.
 */
public class GeoLocationMonitor {
	private LocationManager myManager;
	private ConnectionErrorHandler myConnectionErrorHandler;
	private boolean myIsStarted;

	public GeoLocationMonitor(LocationManager manager) {
		myManager = manager;
	}

	public void setConnectionErrorHandler(ConnectionErrorHandler handler) {
		myConnectionErrorHandler = handler;
	}

	/**
	 * Asks once; after a failure the next start() asks again.
	 */
	public void start() {
		if (myIsStarted) return;
		myIsStarted = true;
		YoServer.geti().load("geo", new YoServer.Callback() {
			public void onResult(JSONObject json, int status) {
				LocationInfo info = null;
				try {
					if (json != null) info = new LocationInfo(json);
				}
				catch (Exception e) {
					D.severe("GeoLocationMonitor, bad answer: " + e);
				}
				if (info == null) {
					myIsStarted = false;
					if (myConnectionErrorHandler != null) myConnectionErrorHandler.onConnectionError(status);
					return;
				}
				LocationInfoCollection.geti().put(info);
				synchronized (myManager) {
					GeoLocationInfo g = myManager.getGeoLocationInfo();
					g.latitude = info.getLatitude();
					g.longitude = info.getLongitude();
				}
				myManager.setLastGeoLocationId(info.getId());
				myManager.apply();
			}
		});
	}
}
