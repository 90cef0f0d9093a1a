/*
 * Shows a list dialog of localized entries and turns the tapped index into the matching
 * AppActivity action. Its dismiss listener reapplies immersive mode unless the activity asks to be
 * destroyed.
 */
package yo.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import rs.lib.locale.RsLocale;

/**
 * The app's menu. The screen's menu button calls open() on the main thread.
 */
public class OverflowMenuController {
	/**
	 * The order matters: select() maps indexes 0 to 3 to the first four entries and any other
	 * index to the alarm clock.
	 */
	private static final String[] ITEMS = {"Locations", "Landscapes", "Settings", "Share", "Alarm Clock"};
	private AppActivity myActivity;
	private AlertDialog myDialog;

	public OverflowMenuController(AppActivity activity) {
		myActivity = activity;
	}

	public void open() {
		// Another open() while the dialog is up does nothing.
		if (myDialog != null && myDialog.isShowing()) return;
		String[] names = new String[ITEMS.length];
		for (int i = 0; i < names.length; i++) names[i] = RsLocale.get(ITEMS[i]);
		myDialog = new AlertDialog.Builder(myActivity).setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				select(which);
			}
		}).create();
		myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				// The dialog may have shown the system bars.
				if (!myActivity.isDestroyRequested()) myActivity.updateImmersiveMode();
			}
		});
		myDialog.show();
	}

	private void select(int item) {
		AppActivity a = myActivity;
		if (item == 0) a.openLocationOrganizer();
		else if (item == 1) a.openLandscapeOrganizer();
		else if (item == 2) a.openOptionsActivity();
		else if (item == 3) a.share();
		else a.openAlarmClockActivity();
	}

	public void dispose() {
		// Dismissing here still runs the dismiss listener, which skips updateImmersiveMode once
		// the activity asks to be destroyed.
		if (myDialog != null) myDialog.dismiss();
		myDialog = null;
	}
}
