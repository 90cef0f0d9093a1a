package yo.daydream;

import android.os.Bundle;

import yo.app.lib.R;
import yo.host.ui.options.AbstractSettingsActivity;

/**
 * Daydream options; the up button shows when opened from the app (extra "inApp").
 */
public class DreamSettingsActivityForApp extends AbstractSettingsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("inApp", false));
		showOptionsScreen(R.xml.dream_settings, "dream", "Daydream");
	}
}
