/*
 * Lets the user pick a predefined unit system, or edit single units, which makes the choice the
 * custom system. onCreate loads the layout and builds one list per aspect, with a pressure-level
 * list placed right after pressure. onStart loads the current system into the lists. Choosing a
 * system in the dialog reloads the lists from that system, while editing any list switches the
 * selection to the custom system and records the new value in it. onPause selects the chosen
 * system id and applies the custom system.
 */
package yo.host.ui.options;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.support.v4.preference.PreferenceFragment;

import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

import rs.lib.locale.RsLocale;
import rs.lib.unit.Aspects;
import rs.lib.unit.UnitManager;
import rs.lib.unit.UnitMap;
import rs.lib.unit.UnitSystem;
import rs.lib.unit.Units;
import rs.lib.util.RsUtil;

import yo.app.lib.R;

public class UnitsSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {
	/**
	 * Id of the system that apply will select. It starts as the current system and changes with a
	 * dialog choice, or becomes the custom id after any edit.
	 */
	private String mySelectedSystemId;
	public static final String PRESSURE_LEVEL = "pressure_level";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.units_settings);

		Preference pref = findPreference("unit_system");
		String text = RsLocale.get("Unit system:");
		// Cuts the text at the last colon and trims it, so "Unit system:" becomes "Unit system";
		// text with no colon is only trimmed.
		int i = text.lastIndexOf(":");
		if(i != -1) text = text.substring(0, i); 
		text = text.trim();
		pref.setTitle(text);
		UnitSystem system = UnitManager.geti().getUnitSystem();
		mySelectedSystemId = system.getId();
		pref.setSummary(RsLocale.get(system.getName()));
		pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				createUnitSystemDialog();
				return true;
			}
		});

		fillPreferencesItems();
	}

	final void createUnitSystemDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        String[] items = UnitsSettingsActivity.createUnitSystemNames();

        dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The dialog index maps directly onto UnitManager.ALL, so the names from
                // createUnitSystemNames must be in the same order.
                onUnitSystemSelected(UnitManager.ALL[which]);
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Refreshes the lists from the manager's current system each time the fragment becomes
		// visible.
		fillWithUnitSystem(UnitManager.geti().getUnitSystem());
	}

	@Override
	public void onPause() {
		// Commits the selection before the superclass pause runs.
		apply();
		super.onPause();
	}

	final void onUnitSystemSelected(final String id) {
        mySelectedSystemId = id;

        UnitSystem system = UnitManager.geti().getUnitSystem(id);
		fillWithUnitSystem(system);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();
		UnitSystem custom = UnitManager.geti().getUnitSystem(UnitManager.CUSTOM);
		// On the first edit while a predefined system is selected, every list's current value is
		// copied into the custom system, and then the one changed value overwrites its entry. For
		// example, with metric selected, changing the temperature unit gives custom metric's units
		// plus the new temperature unit.
		if(!RsUtil.equal(mySelectedSystemId, UnitManager.CUSTOM)) {
			fillCustomSystem();
			Preference pref = findPreference("unit_system");
			pref.setSummary(RsLocale.get(custom.getName()));
		}
		mySelectedSystemId = UnitManager.CUSTOM;
		ListPreference pref = (ListPreference) preference;
		// The new value's position in the entry values picks the matching label for the summary.
		int index = ArrayUtils.indexOf(pref.getEntryValues(), newValue);
		preference.setSummary(pref.getEntries()[index]);
		// The pressure-level list stores a level, not a unit, so it uses its own setter.
		if(PRESSURE_LEVEL.equals(key)) {
			custom.setPressureLevel((String)newValue);
		} else {
			custom.setUnit(key, (String)newValue);
		}
		return true;
	}
	
	private void fillCustomSystem() {
		UnitSystem system = UnitManager.geti().getUnitSystem(UnitManager.CUSTOM);
		for(int i = 0; i < Aspects.ALL.length; i++) {
			String aspect = Aspects.ALL[i];
			ListPreference listPreference = (ListPreference) findPreference(aspect);
			String unitName = listPreference.getValue();
			system.setUnit(aspect, unitName);
		}
		ListPreference listPreference = (ListPreference) findPreference("pressure_level");
		String levelName = listPreference.getValue();
		system.setPressureLevel(levelName);
	}

	private void fillPreferencesItems() {
		PreferenceCategory category = (PreferenceCategory) findPreference("aspects");
		category.setTitle(RsLocale.get("Units"));
		for(int i = 0; i < Aspects.ALL.length; i++) {
			String aspect = Aspects.ALL[i];
			ListPreference pref = new CustomListPreference(getActivity());
			Map<String, Object> map = UnitMap.geti().getGroup(aspect);
			// The entry values are the unit map's keys for this aspect, and the labels are their
			// postfixes, matched by index.
			String[] entryValues = new String[map.size()];
			map.keySet().toArray(entryValues);
			String[] entries = new String[map.size()];
			for(int j = 0; j < entryValues.length; j++) {
				entries[j] = Units.getPostfix(entryValues[j]);
			}
			pref.setEntries(entries);
			pref.setEntryValues(entryValues);
			pref.setOnPreferenceChangeListener(this);
			pref.setKey(aspect);
			// ASPECT_TITLES is read at the same index as Aspects.ALL, so the two arrays must stay
			// in the same order.
			pref.setTitle(RsLocale.get(UnitsSettingsActivity.ASPECT_TITLES[i]));
			category.addPreference(pref);
			
			// Places the pressure-level list directly after the pressure unit list.
			if(RsUtil.equal(aspect, "pressure")) {
				category.addPreference(createPressureLevelPreference());
			}
		}
	}

	private void apply() {
		// The selected id is made current first, then the custom system is applied.
		UnitManager.geti().selectUnitSystem(mySelectedSystemId);
		UnitManager.geti().getUnitSystem(UnitManager.CUSTOM).apply();
	}
	
	private void fillWithUnitSystem(UnitSystem system) {
		for(int i = 0; i < Aspects.ALL.length; i++) {
			String aspect = Aspects.ALL[i];
			ListPreference listPreference = (ListPreference) findPreference(aspect);
			String unitName = system.getUnit(aspect);
			listPreference.setValue(unitName);
			// The summary label is looked up through the value's index among the entry values.
			int valueIndex = listPreference.findIndexOfValue(unitName);
			String summary = listPreference.getEntries()[valueIndex].toString();
			listPreference.setSummary(RsLocale.get(summary));
		}
		fillPressureLevel(system.getPressureLevel());
		Preference pref = findPreference("unit_system");
		pref.setSummary(RsLocale.get(system.getName()));
	}

	private CustomListPreference createPressureLevelPreference() {
		CustomListPreference pref = new CustomListPreference(getActivity());
		String[] entryValues = new String[]{"sea", "location"};
		String[] entries = new String[]{RsLocale.get("Sea level"), RsLocale.get("Location level")};
		pref.setEntries(entries);
		pref.setEntryValues(entryValues);
		pref.setOnPreferenceChangeListener(this);
		pref.setKey(PRESSURE_LEVEL);
		String title = RsLocale.get("Display pressure for");
		pref.setTitle(RsLocale.get(title));
		return pref;
	}
	
	private void fillPressureLevel(String levelName) {
		ListPreference listPreference = (ListPreference) findPreference("pressure_level");
		listPreference.setValue(levelName);
		// Any level other than "sea" is shown as location level.
		String s = "sea".equals(levelName) ? RsLocale.get("Sea level") : RsLocale.get("Location level");
		listPreference.setSummary(s);
	}
}
