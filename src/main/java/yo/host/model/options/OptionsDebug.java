package yo.host.model.options;

/**
 * Edited by DebugSettingsActivity, whose check boxes carry these keys.
 */
public class OptionsDebug {
	public static final String NODE = "debug";

	public static boolean isDebugMode() {
		return Options.getBoolean(NODE, "debug_mode", false);
	}

	public static boolean isPanelVisible() {
		return Options.getBoolean(NODE, "panel_visible", false);
	}

	public static boolean isVirtualReality() {
		return Options.getBoolean(NODE, "virtual_reality", false);
	}
}
