package rs.lib.controls;

import java.util.HashMap;

/**
 * Initializers by control class and optional name. A control gets the handler registered for its
 * class and its name, else the one for its class alone, looking at its superclasses in turn.
 */
public class RsTheme {
	private HashMap<String, InitHandler> myHandlers = new HashMap<String, InitHandler>();

	public void addInitializer(InitHandler handler, Class c) {
		addInitializer(handler, c, null);
	}

	public void addInitializer(InitHandler handler, Class c, String name) {
		myHandlers.put(c.getName() + "|" + name, handler);
	}

	public void apply(RsControl control) {
		for (Class c = control.getClass(); c != null; c = c.getSuperclass()) {
			InitHandler h = control.name == null ? null : myHandlers.get(c.getName() + "|" + control.name);
			if (h == null) h = myHandlers.get(c.getName() + "|null");
			if (h != null) {
				h.init(control);
				return;
			}
		}
	}

	protected void doDispose() {
	}

	/**
	 * Styles one control; registered with RsTheme.addInitializer.
	 */
	public static abstract class InitHandler {
		public abstract void init(RsControl control);
	}
}
