/*
 * Shows a dialog with a text field and sends its trimmed, non-empty text to
 * Batch.Unlock.redeemCode with myListener. On success the license manager is marked unlimited when
 * the offer has an "UNLIMITED" feature, and displayResult gets whether it had one; on failure
 * displayResult gets false. hasUnlimited is shared with RestorePrivilegesController.
 */
package yo.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.batch.android.Batch;
import com.batch.android.BatchCodeListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;
import com.batch.android.Feature;
import com.batch.android.Offer;

import java.util.List;

import rs.lib.D;
import rs.lib.locale.RsLocale;

import yo.app.lib.R;
import yo.host.Host;

/**
 * Asks for a promo code and redeems it through Batch; only an offer with the "UNLIMITED" feature
 * grants the full version.
 */
public class RedeemController {
	private AppActivity myActivity;

	private BatchCodeListener myListener = new BatchCodeListener() {
		public void onRedeemCodeSuccess(String code, Offer offer) {
			boolean unlimited = hasUnlimited(offer.getFeatures());
			if (unlimited) Host.geti().getModel().getLicenseManager().setUnlimitedPurchased(true);
			// A valid code without that feature shows false and leaves the license as it was.
			myActivity.displayResult(unlimited);
		}

		public void onRedeemCodeFailed(String code, FailReason reason, CodeErrorInfo info) {
			// The failure is only logged with its reason; the user just gets a false result.
			D.p("onRedeemCodeFailed(), code=" + code + ", reason=" + reason);
			myActivity.displayResult(false);
		}
	};

	public RedeemController(AppActivity activity) {
		myActivity = activity;
	}

	/**
	 * Compares each feature's reference to "UNLIMITED", exactly and case-sensitive; an empty list
	 * gives false.
	 */
	static boolean hasUnlimited(List<Feature> features) {
		for (Feature f : features) {
			if ("UNLIMITED".equals(f.getReference())) return true;
		}
		return false;
	}

	public void start() {
		View layout = View.inflate(myActivity, R.layout.redeem_code_layout, null);
		final EditText input = (EditText) layout.findViewById(R.id.redeem_code_input);
		new AlertDialog.Builder(myActivity).setTitle(RsLocale.get("Redeem code")).setView(layout)
			.setNegativeButton(RsLocale.get("Cancel"), null)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String code = input.getText().toString().trim();
					// A blank or whitespace-only entry is dropped without any message.
					if (code.length() != 0) Batch.Unlock.redeemCode(code, myListener);
				}
			}).show();
	}
}
