package yo.app.activity;

import android.content.Context;
import android.os.Build;
import android.view.View;

import yo.app.AppAdapter;
import yo.host.model.options.OptionsGeneral;

/**
 * The app's host adapter for AppActivity. systemAppView is the activity's view holding the GL
 * view; immersive mode is set on it.
 */
public class AppActivityAdapter extends AppAdapter {
	private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
		| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
		| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	public View systemAppView;
	private AppActivity myActivity;

	public AppActivityAdapter(AppActivity activity) {
		myActivity = activity;
	}

	/**
	 * The activity's content exists from here on; nothing of it is needed before the app is made.
	 */
	public void onCreate() {
	}

	@Override
	public Context getContext() {
		return myActivity;
	}

	@Override
	public void openLocationOrganizer() {
		myActivity.openLocationOrganizer();
	}

	@Override
	public void openMenu() {
		myActivity.getOverflowMenuController().open();
	}

	/**
	 * Hides the status and navigation bars (until swiped in) while the option asks for it, API 19
	 * and later.
	 */
	public void updateImmersiveMode() {
		if (systemAppView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
		systemAppView.setSystemUiVisibility(OptionsGeneral.isImmersiveModeEnabled() ? IMMERSIVE_FLAGS : View.SYSTEM_UI_FLAG_VISIBLE);
	}

	/**
	 * The pause that follows stops the app, see AppActivity.onPause().
	 */
	public void onBeforeNativeUiOpen() {
	}

	/**
	 * A native screen may have shown the system bars.
	 */
	public void onAfterNativeUiClosed() {
		updateImmersiveMode();
	}

	public void dispose() {
		systemAppView = null;
		myActivity = null;
	}
}
