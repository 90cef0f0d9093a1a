/*
 * Shows the advanced screen with no options node. A click on one of the listed keys closes the
 * screen with the result at the same index in RESULTS.
 */
package yo.host.ui.options;

import android.os.Bundle;

import java.util.Arrays;

import yo.app.lib.R;

/**
 * Each entry closes the screen with its result code, which SettingsFragment passes up.
 */
public class AdvancedActivity extends AbstractSettingsActivity {
	private static final String[] KEYS = {"redeem_code", "restore_privileges", "send_report", "alarm_clock"};
	private static final int[] RESULTS = {SettingsActivity.RESULT_REDEEM_CODE, SettingsActivity.RESULT_RESTORE_PRIVILEGES_CODE,
		SettingsActivity.RESULT_SEND_REPORT_CODE, SettingsActivity.RESULT_ALARM_CLOCK};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showOptionsScreen(R.xml.advanced_settings, null, "Advanced");
	}

	@Override
	protected boolean onPreferenceClick(String key) {
		// KEYS and RESULTS are parallel arrays: "send_report" is at index 2, which gives
		// RESULT_SEND_REPORT_CODE. An unknown key returns false, so the click stays unhandled.
		int i = Arrays.asList(KEYS).indexOf(key);
		if (i == -1) return false;
		setResult(RESULTS[i]);
		finish();
		return true;
	}
}
