/*
 * Builds the main settings list from an XML resource, localizes its titles and summaries, and
 * routes taps either to sub-screens or back to the hosting activity as a result code. onCreate
 * sets the texts and removes items that this build does not offer. Each onResume attaches click
 * listeners, shows or hides the debug and full-version items, and loads the stored option values
 * into the widgets through fill. onPause writes the widget state back into the option stores
 * through apply. Results that come back from the advanced screen are passed on by finishing the
 * host activity with the same code.
 */
package yo.host.ui.options;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.support.v4.preference.PreferenceFragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import rs.lib.D;
import rs.lib.locale.RsLocale;

import yo.app.AppUtil;
import yo.app.lib.R;
import yo.daydream.DreamSettingsActivityForApp;
import yo.host.Host;
import yo.host.model.HostModel;
import yo.host.model.Version;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsDebug;
import yo.host.model.options.OptionsGeneral;
import yo.host.model.options.OptionsNotification;
import yo.host.model.options.OptionsSound;
import yo.wallpaper.WallpaperSettingsActivityForApp;

public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Kept across resumes because, once removed from its category, the item can no longer be found
     * by key; holding the reference lets it be added back when debug mode is switched on.
     */
    private Preference myDebugPref;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Sends one screen-view hit to the analytics tracker each time the fragment is created.
        Tracker tracker = Host.geti().getTracker();
        tracker.setScreenName("Settings");
        tracker.send(new HitBuilders.AppViewBuilder().build());
		addPreferencesFromResource(R.xml.settings);
        PreferenceScreen root = (PreferenceScreen)findPreference("root");
        Preference pref = findPreference("alarm_clock");

        // The alarm clock item stays only when D.debug is set; otherwise it is removed from the
        // root screen, if the resource contains it.
        if (D.debug) {
            pref.setTitle(RsLocale.get("Alarm Clock"));
            pref.setSummary(RsLocale.get("Wake up with YoWindow"));
        }
        else {
            if (pref != null)
                root.removePreference(pref);
        }

        pref = findPreference("units");
		pref.setTitle(RsLocale.get("Units"));

        pref = findPreference("vote");
		pref.setTitle(RsLocale.get("Vote!"));
		pref.setSummary(RsLocale.get("Vote for YoWindow, thank you") + " :)");
		
		pref = findPreference("parallax_effect");
		pref.setTitle(RsLocale.get("Parallax effect"));
		pref.setSummary(RsLocale.get("An illusion of 3D space when you tilt the device"));
		
		pref = findPreference("get_full_version");
		pref.setTitle(RsLocale.get("Get Full Version"));
		// Chooses a summary key that has a translation: "No advertising" is kept if it has one,
		// the longer text is used if only that one has one, and "No advertising" is also used when
		// neither has one.
		String text = "No advertising";
		if(RsLocale.getRaw(text) == null) {
			text = "No ads, no limitations, all landscapes available";
			if(RsLocale.getRaw(text) == null) text = "No advertising";
		}
		pref.setSummary(RsLocale.get(text));

		pref = findPreference("show_temperature_in_status_bar");
		pref.setTitle(RsLocale.get("Temperature in Status Bar"));
		pref.setSummary(RsLocale.get("Show temperature for \"Home\" location"));

        // The layout resource may not contain this item, so it is only titled when found.
        pref = findPreference("full_screen");
        if (pref != null) {
            pref.setTitle(RsLocale.get("Full Screen"));
        }

        pref = findPreference("sound");
		pref.setTitle(RsLocale.get("Sound"));

        pref = findPreference("wallpaper");
		pref.setTitle(RsLocale.get("Wallpaper"));
        // In the build whose store is the AMAZON value, the wallpaper item is removed from the
        // root after its title is set.
        if (Version.STORE == HostModel.Store.AMAZON) {
            root.removePreference(pref);
        }

        pref = findPreference("dream");
		pref.setTitle(RsLocale.get("Daydream"));

        pref = findPreference("about");
		pref.setTitle(RsLocale.get("About"));

        pref = findPreference("category_advanced");
        pref.setTitle(RsLocale.get("Advanced"));

        pref = findPreference("advanced");
        pref.setTitle(RsLocale.get("Advanced"));
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Accepts every change, because the values are read back from the widgets in apply rather
		// than here.
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Stays true for each recognized key; only an unrecognized key returns false.
		boolean handled = true;
		String key = preference.getKey();
        if ("get_full_version".equalsIgnoreCase(key)) {
            // Closes settings with a result code instead of opening anything here; the activity
            // that launched settings acts on the code.
            getActivity().setResult(SettingsActivity.RESULT_GET_FULL_VERSION);
            getActivity().finish();
        } else if ("alarm_clock".equalsIgnoreCase(key)) {
            getActivity().setResult(SettingsActivity.RESULT_ALARM_CLOCK);
            getActivity().finish();
        } else if ("vote".equalsIgnoreCase(key)) {
            // First tries the product's rate page. If no app can open that URI, it opens the
            // store's web page. If that also fails, the error is logged and the click is still
            // reported as handled.
            String product2rateUrl = HostModel.getProductRatePageUrl();
            android.content.Intent intent = new android.content.Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(product2rateUrl));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Fall back to the web page of the store
                intent = new android.content.Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=yo.app"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e1) {
                    D.severe(e);
                }
            }
        } else if ("units".equalsIgnoreCase(key)) {
            Intent intent = new Intent(getActivity(), UnitsSettingsActivity.class);
            // With FLAG_ACTIVITY_CLEAR_TOP, if the units activity is already in the task, the
            // activities above it are cleared and the existing instance comes to the front instead
            // of a second copy being stacked.
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if ("wallpaper".equalsIgnoreCase(key)) {
            Intent intent = new Intent(getActivity(), WallpaperSettingsActivityForApp.class);
            // Passes inApp=true to the wallpaper settings activity.
            intent.putExtra("inApp", true);
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if ("dream".equalsIgnoreCase(key)) {
            Intent intent = new Intent(getActivity(), DreamSettingsActivityForApp.class);
            intent.putExtra("inApp", true);
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if ("debug".equalsIgnoreCase(key)) {
            Intent intent = new Intent(getActivity(), DebugSettingsActivity.class);
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if ("about".equalsIgnoreCase(key)) {
            Intent intent = new Intent(getActivity(), AboutActivity.class);
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if ("advanced".equalsIgnoreCase(key)) {
            Intent intent = new Intent(getActivity(), AdvancedActivity.class);
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Started for a result so that onActivityResult can pass on the codes the advanced
            // screen returns.
            startActivityForResult(intent, SettingsActivity.ACTIVITY_REQUEST_ADVANCED);
        } else {
            handled = false;
        }
        return handled;
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        D.p("SettingsActivity.onActivityResult(), requestCode=" + requestCode + ", resultCode=" + resultCode);
        switch (requestCode) {
            case SettingsActivity.ACTIVITY_REQUEST_ADVANCED:
                // Only these four codes are passed on: the host activity takes the same result and
                // finishes, so its caller sees the choice as if it had been made on this screen.
                // Any other code, including a cancel, leaves settings open.
                if (resultCode == SettingsActivity.RESULT_REDEEM_CODE ||
                    resultCode == SettingsActivity.RESULT_SEND_REPORT_CODE ||
                    resultCode == SettingsActivity.RESULT_RESTORE_PRIVILEGES_CODE ||
                    resultCode == SettingsActivity.RESULT_ALARM_CLOCK) {
                    getActivity().setResult(resultCode);
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
	public void onResume() {
		super.onResume();

        Preference pref;
        // The root is needed only to remove the full-version item for licenses that are not free.
        PreferenceScreen root = (PreferenceScreen) findPreference("root");

        // Listeners are attached again on every resume, and the alarm clock item may have been
        // removed in onCreate.
        pref = findPreference("alarm_clock");
        if (pref != null)
            pref.setOnPreferenceClickListener(this);

        pref = findPreference("vote");
		pref.setOnPreferenceClickListener(this);

        pref = findPreference("about");
        pref.setOnPreferenceClickListener(this);

        pref = findPreference("units");
		pref.setOnPreferenceClickListener(this);
        // The summary is rebuilt on each resume, so a change made on the units screen shows when
        // the user returns.
        pref.setSummary(AppUtil.formatUnitSystemSummary());

        pref = findPreference("wallpaper");
        if (pref != null) {
            pref.setOnPreferenceClickListener(this);
        }

        pref = findPreference("dream");
        pref.setOnPreferenceClickListener(this);

        pref = findPreference("advanced");
        pref.setOnPreferenceClickListener(this);

        pref = findPreference("get_full_version");
		// The full-version item is clickable only under a free license; under any other license it
		// is removed from the root.
		boolean isFree  = Host.geti().getModel().getLicenseManager().isFree();
		if(isFree) {
			pref.setOnPreferenceClickListener(this);
		} else {
            if (pref != null)
                root.removePreference(pref);
        }

        pref = findPreference("full_screen");

        PreferenceCategory category = (PreferenceCategory) findPreference("category_advanced");

        // On the first resume the debug item is still inside its category, so the reference is
        // captured then and reused afterwards.
        if (myDebugPref == null) {
            myDebugPref = category.findPreference("debug");
        }
        myDebugPref.setOnPreferenceClickListener(this);
        // Added or removed on every resume so that the item follows the current debug mode.
        if (OptionsDebug.isDebugMode()) {
            category.addPreference(myDebugPref);
        }
        else {
            category.removePreference(myDebugPref);
        }

        // Runs last, so the widgets show the stored values each time the screen comes back.
        fill();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause means changes are stored when the user leaves, and also when a
        // sub-screen is opened on top.
        apply();
    }

    private void fill() {
		CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference("parallax_effect");
		checkBoxPreference.setChecked(OptionsGeneral.isParallaxEnabled());

		checkBoxPreference = (CheckBoxPreference) findPreference("show_temperature_in_status_bar");
		checkBoxPreference.setChecked(OptionsNotification.isTemperatureEnabled());

        checkBoxPreference = (CheckBoxPreference) findPreference("full_screen");
        if (checkBoxPreference != null) {
            checkBoxPreference.setChecked(OptionsGeneral.isImmersiveModeEnabled());
        }

        SoundPreference volumePreference = (SoundPreference) findPreference("sound");
		// Stored volume is a fraction and the widget uses an int percent: 0.75 becomes 75.
		volumePreference.setValue(Math.round(OptionsSound.getVolume() * 100));
	}

	private void apply() {
		// Mirrors fill: each widget's state goes back into the store it was loaded from.
		CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference("parallax_effect");
		OptionsGeneral.setParallaxEnabled(checkBoxPreference.isChecked());

		checkBoxPreference = (CheckBoxPreference) findPreference("show_temperature_in_status_bar");
		OptionsNotification.setTemperatureEnabled(checkBoxPreference.isChecked());

        checkBoxPreference = (CheckBoxPreference) findPreference("full_screen");
        if (checkBoxPreference != null) {
            OptionsGeneral.setImmersiveModeEnabled(checkBoxPreference.isChecked());
        }

        SoundPreference volumePreference = (SoundPreference) findPreference("sound");
		// Turns the int percent back into a fraction, so 75 becomes 0.75f.
		OptionsSound.setVolume(volumePreference.getValue() / 100f);
		volumePreference.clean();

		// Called once, after all setters have run, so the new values are applied together.
		Options.geti().apply();
	}
}
