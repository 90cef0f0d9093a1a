package yo.host;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import rs.lib.D;
import rs.lib.DeviceProfile;
import rs.lib.RsSystemContext;

import yo.host.model.HostModel;
import yo.host.model.options.Options;
import yo.host.notification.NotificationController;

/**
 * The application: sets up the system context, the host model and the options, then starts the
 * status-bar temperature. A failed setup is kept in launchException, which AppActivity shows.
 */
public class Host extends Application {
	private static Host ourInstance;

	public static Host geti() {
		return ourInstance;
	}

	public Exception launchException;
	private HostModel myModel;
	private Tracker myTracker = new Tracker();

	@Override
	public void onCreate() {
		super.onCreate();
		ourInstance = this;
		try {
			RsSystemContext.geti().setContext(this);
			DeviceProfile.init(this);
			myModel = new HostModel();
			Options.geti().load();
			new NotificationController().start();
		}
		catch (Exception e) {
			D.severe(e);
			launchException = e;
		}
	}

	public HostModel getModel() {
		return myModel;
	}

	public Tracker getTracker() {
		return myTracker;
	}
}
