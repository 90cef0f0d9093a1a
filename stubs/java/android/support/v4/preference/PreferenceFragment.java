// Stand-in for the support-v4 preference fragment library (not served by any registry): a small
// working support Fragment that shows an android.preference screen in a ListView.
package android.support.v4.preference;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Method;

public abstract class PreferenceFragment extends Fragment {
    private static final int FIRST_REQUEST_CODE = 100;

    private PreferenceManager myManager;
    private PreferenceScreen myScreen;
    private ListView myList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myManager = new PreferenceManager(getActivity(), FIRST_REQUEST_CODE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myList = new ListView(getActivity());
        myList.setId(android.R.id.list);
        bindScreen();
        return myList;
    }

    @Override
    public void onDestroyView() {
        myList = null;
        super.onDestroyView();
    }

    /** Dismisses the screen's open dialogs (package-private in android.preference). */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Method method = PreferenceManager.class.getDeclaredMethod("dispatchActivityDestroy");
            method.setAccessible(true);
            method.invoke(myManager);
        } catch (ReflectiveOperationException e) {
            android.util.Log.w("PreferenceFragment", "dispatchActivityDestroy failed", e);
        }
    }

    /** Inflates the XML screen, adding its items to the screen already shown if there is one. */
    public void addPreferencesFromResource(int preferencesResId) {
        myScreen = myManager.inflateFromResource(getActivity(), preferencesResId, myScreen);
        bindScreen();
    }

    public Preference findPreference(CharSequence key) {
        return myScreen == null ? null : myScreen.findPreference(key);
    }

    private void bindScreen() {
        if (myScreen != null && myList != null) {
            myScreen.bind(myList);
        }
    }
}
