package rs.lib.event;

import java.util.ArrayList;

/**
 * A list of listeners called in the order they were added. A listener added during a dispatch is
 * first called by the next one; a listener removed during a dispatch is not called again.
 */
public class Signal {
	private ArrayList<Object> myListeners = new ArrayList<Object>();
	private ArrayList<Object> myDispatchList = null;

	public void add(EventListener listener) {
		addItem(listener);
	}

	public void add(Runnable listener) {
		addItem(listener);
	}

	public void remove(EventListener listener) {
		int i = myListeners.indexOf(listener);
		if (i == -1) return;
		copyOnDispatch();
		myListeners.remove(i);
	}

	public int size() {
		return myListeners.size();
	}

	public void removeAll() {
		if (myDispatchList == myListeners) myListeners = new ArrayList<Object>();
		else myListeners.clear();
	}

	public void dispatch() {
		dispatch(null);
	}

	public void dispatch(Event e) {
		if (myListeners.isEmpty()) return;
		ArrayList<Object> list = myListeners;
		myDispatchList = list;
		try {
			for (int i = 0; i < list.size(); i++) {
				Object listener = list.get(i);
				if (list != myListeners && !myListeners.contains(listener)) continue;
				if (listener instanceof EventListener) ((EventListener) listener).onEvent(e);
				else ((Runnable) listener).run();
			}
		}
		finally {
			if (myDispatchList == list) myDispatchList = null;
		}
	}

	private void addItem(Object listener) {
		if (listener == null) throw new IllegalArgumentException("listener is null");
		if (myListeners.contains(listener)) return;
		copyOnDispatch();
		myListeners.add(listener);
	}

	private void copyOnDispatch() {
		if (myDispatchList == myListeners) {
			myListeners = new ArrayList<Object>(myListeners);
		}
	}
}
