/*
 * Starts a Batch restore and, when it answers, shows an alert with the outcome. A success runs the
 * "UNLIMITED" check of RedeemController.hasUnlimited and marks the license when it passes; a
 * failure shows its reason.
 */
package yo.app.activity;

import android.app.AlertDialog;

import com.batch.android.Batch;
import com.batch.android.BatchRestoreListener;
import com.batch.android.FailReason;
import com.batch.android.Feature;

import java.util.List;

import rs.lib.locale.RsLocale;

import yo.host.Host;

/**
 * Asks Batch for the features bought with the user's account; "UNLIMITED" grants the full version.
 */
public class RestorePrivilegesController {
	private AppActivity myActivity;

	private BatchRestoreListener myListener = new BatchRestoreListener() {
		public void onRestoreSucceed(List<Feature> features) {
			boolean unlimited = RedeemController.hasUnlimited(features);
			if (unlimited) Host.geti().getModel().getLicenseManager().setUnlimitedPurchased(true);
			// The message is a locale key, translated in show(); a restore without the feature
			// never clears a license already granted.
			show(unlimited ? "Full Version privilege granted." : "No purchases found.");
		}

		public void onRestoreFailed(FailReason reason) {
			show(RsLocale.get("Error") + ": " + reason);
		}
	};

	public RestorePrivilegesController(AppActivity activity) {
		myActivity = activity;
	}

	public void start() {
		Batch.Unlock.restore(myListener);
	}

	private void show(String message) {
		new AlertDialog.Builder(myActivity).setTitle(RsLocale.get("Restore privileges")).setMessage(RsLocale.get(message))
			.setPositiveButton("OK", null).show();
	}
}
