package yo.host.ui.options;

import android.os.Bundle;

import rs.lib.locale.RsLocale;
import rs.lib.unit.UnitManager;

import yo.host.model.options.Options;

/**
 * Hosts UnitsSettingsFragment, which hands the choice to UnitManager on pause; the options then
 * keep it.
 */
public class UnitsSettingsActivity extends AbstractSettingsActivity {
	/**
	 * Parallel to Aspects.ALL
	 */
	public static final String[] ASPECT_TITLES = {"Temperature", "Wind speed", "Pressure", "Distance", "Rain rate"};

	/**
	 * Localized names in UnitManager.ALL order
	 */
	public static String[] createUnitSystemNames() {
		String[] names = new String[UnitManager.ALL.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = RsLocale.get(UnitManager.geti().getUnitSystem(UnitManager.ALL[i]).getName());
		}
		return names;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(RsLocale.get("Units"));
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new UnitsSettingsFragment()).commit();
	}

	@Override
	protected void onPause() {
		// The fragment applies its choice while the activity pauses.
		super.onPause();
		Options.geti().invalidate();
	}
}
