package yo.host.ui.options;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import rs.lib.locale.RsLocale;

/**
 * A settings screen: hosts its fragments in the content view, with an up button that closes it.
 */
public abstract class AbstractSettingsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar bar = getSupportActionBar();
		if (bar != null) bar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows the XML screen xmlId, whose check boxes edit the keys of the options node.
	 */
	protected void showOptionsScreen(int xmlId, String node, String title) {
		setTitle(RsLocale.get(title));
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, OptionsFragment.create(xmlId, node)).commit();
	}

	/**
	 * A click on a preference of the options screen other than a check box; true when handled.
	 */
	protected boolean onPreferenceClick(String key) {
		return false;
	}
}
