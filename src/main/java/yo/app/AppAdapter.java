package yo.app;

import android.content.Context;

import rs.lib.event.Signal;

/**
 * What the app needs of its host: the context, the host's pause and resume (main thread), and the
 * native screens it opens.
 */
public abstract class AppAdapter {
	public final Signal onPause = new Signal();
	public final Signal onResume = new Signal();

	public abstract Context getContext();

	public abstract void openLocationOrganizer();

	public abstract void openMenu();
}
