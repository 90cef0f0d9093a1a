package yo.host.ui.options;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.support.v4.preference.PreferenceFragment;

import java.util.ArrayList;

import rs.lib.locale.RsLocale;

import yo.host.model.options.Options;

/**
 * An XML preference screen (root key "root") over one node of the options: each check box edits
 * the node's key of the same name, loaded on resume and applied on pause. Titles and summaries
 * are localized; clicks on other entries go to the activity.
 */
public class OptionsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
	private ArrayList<CheckBoxPreference> myCheckBoxes = new ArrayList<CheckBoxPreference>();

	public static OptionsFragment create(int xmlId, String node) {
		OptionsFragment fragment = new OptionsFragment();
		Bundle args = new Bundle();
		args.putInt("xml", xmlId);
		args.putString("node", node);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(getArguments().getInt("xml"));
		collect((PreferenceGroup) findPreference("root"));
	}

	private void collect(PreferenceGroup group) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference pref = group.getPreference(i);
			if (pref.getTitle() != null) pref.setTitle(RsLocale.get(pref.getTitle().toString()));
			if (pref.getSummary() != null) pref.setSummary(RsLocale.get(pref.getSummary().toString()));
			if (pref instanceof PreferenceGroup) collect((PreferenceGroup) pref);
			else if (pref instanceof CheckBoxPreference) myCheckBoxes.add((CheckBoxPreference) pref);
			else pref.setOnPreferenceClickListener(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		String node = getArguments().getString("node");
		// The XML default stands while the options hold no value.
		for (CheckBoxPreference box : myCheckBoxes) {
			box.setChecked(Options.getBoolean(node, box.getKey(), box.isChecked()));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (myCheckBoxes.isEmpty()) return;
		String node = getArguments().getString("node");
		for (CheckBoxPreference box : myCheckBoxes) {
			Options.set(node, box.getKey(), box.isChecked());
		}
		Options.geti().apply();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		return ((AbstractSettingsActivity) getActivity()).onPreferenceClick(preference.getKey());
	}
}
