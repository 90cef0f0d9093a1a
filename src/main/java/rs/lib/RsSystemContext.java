/*
 * A lazily created singleton holding the Android context and a controller bound to the main
 * looper, which every part of the library reaches through geti().
 */
package rs.lib;

import android.content.Context;
import android.os.Looper;
import rs.lib.thread.ThreadController;

/**
 * The Android context and the main thread's controller, shared by the whole library.
 */
public class RsSystemContext {
	private static RsSystemContext ourInstance;

	public static RsSystemContext geti() {
		if (ourInstance == null) ourInstance = new RsSystemContext();
		return ourInstance;
	}

	public ThreadController mainThreadController = new ThreadController(Looper.getMainLooper());
	private Context myContext;

	public void setContext(Context context) {
		Context app = context.getApplicationContext();
		// Prefers the application context, falling back to the given one when that is null.
		myContext = app != null ? app : context;
	}

	public Context getContext() {
		return myContext;
	}
}
