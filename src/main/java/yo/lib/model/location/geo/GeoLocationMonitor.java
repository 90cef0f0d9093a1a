/*
 * Finds the device's place once per start() and makes it the manager's geo location. start()
 * either loads the plain "geo" request or first asks for the location permission and, when it is
 * granted, adds the last known coordinates from the first enabled Android provider that has one.
 * The server's answer becomes a LocationInfo in the shared collection; its coordinates and id go
 * to the manager, and apply() announces them.
 */
package yo.lib.model.location.geo;

import android.content.Context;
import android.location.Location;

import org.json.JSONObject;

import rs.lib.D;
import rs.lib.RsSystemContext;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.server.YoServer;

/**
 * Finds where the device is: with the location permission it asks the server for the place nearest
 * to the device's last known position, else for the client's location (the server knows it by IP).
 * The place becomes the manager's geo location.
 */
public class GeoLocationMonitor {
	private LocationManager myManager;
	private ConnectionErrorHandler myConnectionErrorHandler;
	private LocationPermissionRequester myPermissionRequester;
	private boolean myIsStarted;

	public GeoLocationMonitor(LocationManager manager) {
		myManager = manager;
	}

	public void setConnectionErrorHandler(ConnectionErrorHandler handler) {
		myConnectionErrorHandler = handler;
	}

	public void setPermissionRequester(LocationPermissionRequester requester) {
		myPermissionRequester = requester;
	}

	/**
	 * Asks once; after a failure the next start() asks again.
	 */
	public void start() {
		if (myIsStarted) return;
		myIsStarted = true;
		// Without a requester, or with geo location off, only the server's own guess is asked for;
		// the manager also starts the monitor when there is no home id.
		if (myPermissionRequester == null || !myManager.isGeoLocationEnabled()) {
			load("geo");
			return;
		}
		myPermissionRequester.requestLocationPermission(new LocationPermissionRequester.Callback() {
			public void onResult(boolean granted) {
				Location l = granted ? getLastKnownLocation() : null;
				load(l == null ? "geo" : "geo" + YoServer.param("lat", "" + l.getLatitude()) + YoServer.param("lon", "" + l.getLongitude()));
			}
		});
	}

	private Location getLastKnownLocation() {
		android.location.LocationManager lm = (android.location.LocationManager) RsSystemContext.geti().getContext().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getProviders(true)) {
			Location l = lm.getLastKnownLocation(provider);
			if (l != null) return l;
		}
		return null;
	}

	private void load(String request) {
		YoServer.geti().load(request, new YoServer.Callback() {
			public void onResult(JSONObject json, int status) {
				LocationInfo info = null;
				try {
					if (json != null) info = new LocationInfo(json);
				}
				catch (Exception e) {
					D.severe("GeoLocationMonitor, bad answer: " + e);
				}
				if (info == null) {
					// Clearing the flag lets the next start() try again; a bad answer is reported
					// with its status, which can be 200 when parsing failed.
					myIsStarted = false;
					if (myConnectionErrorHandler != null) myConnectionErrorHandler.onConnectionError(status);
					return;
				}
				LocationInfoCollection.geti().put(info);
				// The lock is the manager itself, which its synchronized methods hold while they
				// write or read the geo info as JSON.
				synchronized (myManager) {
					GeoLocationInfo g = myManager.getGeoLocationInfo();
					g.latitude = info.getLatitude();
					g.longitude = info.getLongitude();
				}
				myManager.setLastGeoLocationId(info.getId());
				// apply() calls start() again, which returns at once because the flag is still
				// set.
				myManager.apply();
			}
		});
	}
}
