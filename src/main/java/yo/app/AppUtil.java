package yo.app;

import rs.lib.locale.RsLocale;
import rs.lib.unit.UnitManager;

public class AppUtil {
	/**
	 * The selected unit system's name, e.g. "Metric", for the settings entry.
	 */
	public static String formatUnitSystemSummary() {
		return RsLocale.get(UnitManager.geti().getUnitSystem().getName());
	}
}
