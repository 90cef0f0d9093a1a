package yo.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import rs.lib.locale.RsLocale;

import yo.host.Host;
import yo.lib.model.location.geo.ConnectionErrorHandler;

/**
 * Keeps the geo-location monitor's error in the activity until it can show a dialog: at once
 * while resumed, else in onPostResume().
 */
public class MyConnectionErrorHandler implements ConnectionErrorHandler {
	private AppActivity myActivity;

	public MyConnectionErrorHandler(AppActivity activity) {
		myActivity = activity;
	}

	@Override
	public void onConnectionError(int errorCode) {
		// -1 marks "none pending" in the activity, so "no answer" is kept as 0
		myActivity.myPendingConnectionErrorCode = errorCode < 0 ? 0 : errorCode;
		if (!myActivity.isPaused()) showPendingConnectionError();
	}

	public void showPendingConnectionError() {
		int code = myActivity.myPendingConnectionErrorCode;
		if (code == -1 || myActivity.isFinishing()) return;
		myActivity.myPendingConnectionErrorCode = -1;
		String message = RsLocale.get("Cannot find your location, no connection.") + (code == 0 ? "" : " (" + code + ")");
		new AlertDialog.Builder(myActivity).setTitle(RsLocale.get("Error")).setMessage(message)
			.setNegativeButton(RsLocale.get("Cancel"), null)
			.setPositiveButton(RsLocale.get("Retry"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Host.geti().getModel().getLocationManager().getGeoLocationMonitor().start();
				}
			}).show();
	}
}
