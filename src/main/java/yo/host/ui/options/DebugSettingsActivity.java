/*
 * Opens the debug options screen: the debug settings XML over the OptionsDebug node, titled
 * "Debug", through the shared settings activity base.
 */
package yo.host.ui.options;

import android.os.Bundle;

import yo.app.lib.R;
import yo.host.model.options.OptionsDebug;

public class DebugSettingsActivity extends AbstractSettingsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showOptionsScreen(R.xml.debug_settings, OptionsDebug.NODE, "Debug");
	}
}
