/*
 * Hosts the settings screen by putting a SettingsFragment into the content area, and defines the
 * result codes that the fragment sets on this activity before finishing it, so that the launching
 * activity learns which item was chosen.
 */
package yo.host.ui.options;

import android.media.AudioManager;
import android.os.Bundle;

import rs.lib.locale.RsLocale;

public class SettingsActivity extends AbstractSettingsActivity {

	/**
	 * Each code is passed to setResult just before finish(), and the caller reads it in its result
	 * callback, so the values 1 to 6 must stay distinct.
	 */
	public static final int RESULT_GET_FULL_VERSION = 1;
	public static final int RESULT_UPDATE_WEATHER = 2;
	public static final int RESULT_REDEEM_CODE = 3;
	public static final int RESULT_RESTORE_PRIVILEGES_CODE = 4;
	public static final int RESULT_SEND_REPORT_CODE = 5;
	public static final int RESULT_ALARM_CLOCK = 6;

	/**
	 * Request code to get Activity result for the sub-activity.
	 */
	public static final int ACTIVITY_REQUEST_ADVANCED = 1;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
		String title = RsLocale.get("Options");
		// When the lookup gives back the English key "Options" unchanged, the title shown is
		// "Settings" instead.
		if(title.equals("Options")) title = "Settings"; 
		setTitle(title);
		// While this screen is visible, the hardware volume keys change the music stream.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
}
