package yo.lib.model.location.geo;

/**
 * Asks the user for the location permission on behalf of the geo-location monitor.
 */
public interface LocationPermissionRequester {
	void requestLocationPermission(Callback callback);

	interface Callback {
		void onResult(boolean granted);
	}
}
