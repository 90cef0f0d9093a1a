package yo.host.model;

import java.io.File;

import rs.lib.D;

import yo.host.Host;
import yo.lib.landscape.NativeLandscapes;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.ui.weather.SkyImageIdPicker;

/**
 * The host's models, shared by the app and the notification.
 */
public class HostModel {
	public enum Edition {
		FREE, UNLIMITED
	}

	public enum Store {
		GOOGLE, AMAZON
	}

	public static final Edition EDITION = Edition.FREE;
	public static final String PICTURE_PREFIX = "picture.";

	public static boolean isFree() {
		return EDITION == Edition.FREE;
	}

	public static String getProductRatePageUrl() {
		String id = Host.geti().getPackageName();
		return Version.STORE == Store.AMAZON ? "amzn://apps/android?p=" + id : "market://details?id=" + id;
	}

	/**
	 * The id the crash and update service knows this app by.
	 */
	public static String getHockeyAppId() {
		return Host.geti().getPackageName();
	}

	/**
	 * Deletes the picture file of a "picture." landscape: the rest of the string is the file path,
	 * relative paths under the app's files folder.
	 */
	public static void deletePictureLandscape(String landscape) {
		File file = new File(landscape.substring(PICTURE_PREFIX.length()));
		if (!file.isAbsolute()) file = new File(Host.geti().getFilesDir(), file.getPath());
		if (!file.delete()) D.severe("deletePictureLandscape(), not deleted: " + file);
	}

	private LicenseManager myLicenseManager = new LicenseManager();
	private LocationManager myLocationManager = new LocationManager();
	private FavoriteLandscapes myFavoriteLandscapes = new FavoriteLandscapes();
	private SkyImageIdPicker mySkyImageIdPicker;

	public LicenseManager getLicenseManager() {
		return myLicenseManager;
	}

	public LocationManager getLocationManager() {
		return myLocationManager;
	}

	public FavoriteLandscapes getFavoriteLandscapes() {
		return myFavoriteLandscapes;
	}

	public synchronized SkyImageIdPicker getSkyImageIdPicker() {
		if (mySkyImageIdPicker == null) mySkyImageIdPicker = new SkyImageIdPicker();
		return mySkyImageIdPicker;
	}

	/**
	 * The landscape chosen for the location, else the default one; null while the location or its
	 * info is unknown.
	 */
	public String getResolvedLandscapeStringForLocationId(String locationId) {
		String id = myLocationManager.resolveId(locationId);
		LocationInfo info = id == null ? null : LocationInfoCollection.geti().get(id);
		if (info == null) return null;
		String landscape = info.getLandscape();
		return landscape != null ? landscape : NativeLandscapes.DEFAULT_ID;
	}
}
