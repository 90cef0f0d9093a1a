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
		return getStorePageUrl(Host.geti().getPackageName());
	}

	/**
	 * The store's page of the app with the package id.
	 */
	public static String getStorePageUrl(String id) {
		return Version.STORE == Store.AMAZON ? "amzn://apps/android?p=" + id : "market://details?id=" + id;
	}

	/**
	 * The landscape chosen for the location, else the default one; null while its info is unknown.
	 */
	public static String resolveLandscape(LocationInfo info) {
		if (info == null) return null;
		String id = info.getLandscape();
		return id != null ? id : NativeLandscapes.DEFAULT_ID;
	}

	/**
	 * The id the crash and update service knows this app by, 32 hex digits; none is registered for
	 * this build.
	 */
	public static String getHockeyAppId() {
		return "00000000000000000000000000000000";
	}

	/**
	 * The picture file of a "picture." landscape: the rest of the string is the file path,
	 * relative paths under the app's files folder.
	 */
	public static File getPictureFile(String landscape) {
		File file = new File(landscape.substring(PICTURE_PREFIX.length()));
		return file.isAbsolute() ? file : new File(Host.geti().getFilesDir(), file.getPath());
	}

	public static void deletePictureLandscape(String landscape) {
		File file = getPictureFile(landscape);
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

	public String getResolvedLandscapeStringForLocationId(String locationId) {
		String id = myLocationManager.resolveId(locationId);
		return resolveLandscape(id == null ? null : LocationInfoCollection.geti().get(id));
	}
}
