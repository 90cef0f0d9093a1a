package yo.host.ui.options;

import android.content.Context;
import android.preference.ListPreference;

/**
 * A list choice whose owner keeps the value; nothing goes to the default shared preferences.
 */
public class CustomListPreference extends ListPreference {
	public CustomListPreference(Context context) {
		super(context);
		setPersistent(false);
	}
}
