/*
 * Shows a rate-the-app dialog on the activity's handler: start() posts show after DELAY_MS, but
 * only once the stored launch count reaches LAUNCH_COUNT. While the activity is paused, show()
 * posts itself again instead of opening the dialog. dispose() cancels a pending post and closes an
 * open dialog.
 */
package yo.app.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import rs.lib.locale.RsLocale;

import yo.app.activity.AppActivity;
import yo.host.model.HostModel;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsGeneral;

/**
 * Offers once to rate the app, when it has been launched LAUNCH_COUNT times and has then run for
 * DELAY_MS; whatever the answer, the offer is marked seen.
 */
public class RateOfferController {
	public static final int LAUNCH_COUNT = 5;
	public static final long DELAY_MS = 60000;
	private AppActivity myActivity;
	private AlertDialog myDialog;

	/**
	 * One Runnable instance is used both to post and to remove, so removeCallbacks in dispose()
	 * finds a pending post.
	 */
	private Runnable show = new Runnable() {
		public void run() {
			show();
		}
	};

	public RateOfferController(AppActivity activity) {
		myActivity = activity;
	}

	public void start() {
		// With a launch count of 4 it returns; from 5 on, the post is made.
		if (OptionsGeneral.getLaunchCount() < LAUNCH_COUNT) return;
		myActivity.handler.postDelayed(show, DELAY_MS);
	}

	public void dispose() {
		myActivity.handler.removeCallbacks(show);
		if (myDialog != null) myDialog.dismiss();
		myDialog = null;
	}

	final void show() {
		// A paused activity retries after another full DELAY_MS, so the dialog waits until the
		// activity is resumed.
		if (myActivity.isPaused()) {
			myActivity.handler.postDelayed(show, DELAY_MS);
			return;
		}
		// The flag is set and saved before the dialog appears, so it counts as seen whatever
		// button is used, and also when the dialog is dismissed.
		OptionsGeneral.setRateOfferSeen(true);
		Options.geti().apply();
		AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
		builder.setTitle(RsLocale.get("Rate the app"));
		builder.setMessage(RsLocale.get("If you like the app, please rate it. Thank you!"));
		builder.setPositiveButton(RsLocale.get("Rate"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				myActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(HostModel.getProductRatePageUrl())));
			}
		});
		builder.setNegativeButton(RsLocale.get("No, thanks"), null);
		myDialog = builder.create();
		// Closing the dialog in any way asks the activity to restore immersive mode.
		myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				myActivity.updateImmersiveMode();
			}
		});
		myDialog.show();
	}
}
