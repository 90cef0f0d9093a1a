/*
 * Shows the app's label and version in one padded text view; if the package lookup fails, the
 * error is logged and the version reads "?".
 */
package yo.host.ui.options;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import rs.lib.D;
import rs.lib.locale.RsLocale;

/**
 * The app's name and version.
 */
public class AboutActivity extends AbstractSettingsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(RsLocale.get("About"));
		String version = "?";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
			D.severe(e);
		}
		TextView text = new TextView(this);
		// 16 dp of padding: at a density of 2 this gives 32 px on each side.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setText(getApplicationInfo().loadLabel(getPackageManager()) + "\n" + RsLocale.get("Version") + " " + version);
		setContentView(text);
	}
}
