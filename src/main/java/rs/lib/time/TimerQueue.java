package rs.lib.time;

import java.util.ArrayList;

/**
 * Events ordered by their due time. The owner advances the queue time, and due events run in time
 * order. An event inserted while events run waits for the next advance.
 */
public class TimerQueue {
	private ArrayList<TimerQueueEvent> myEvents = new ArrayList<TimerQueueEvent>();
	private long myTimeMs = 0;

	public TimerQueueEvent insertEvent(TimerQueueEvent e) {
		e.myTime = myTimeMs + e.delay;
		int i = myEvents.size();
		while (i > 0 && myEvents.get(i - 1).myTime > e.myTime) i--;
		myEvents.add(i, e);
		return e;
	}

	public void removeEvent(TimerQueueEvent e) {
		myEvents.remove(e);
	}

	public void advance(long deltaMs) {
		myTimeMs += deltaMs;
		int n = 0;
		while (n < myEvents.size() && myEvents.get(n).myTime <= myTimeMs) n++;
		if (n == 0) return;
		ArrayList<TimerQueueEvent> due = new ArrayList<TimerQueueEvent>(myEvents.subList(0, n));
		for (int i = 0; i < due.size(); i++) {
			TimerQueueEvent e = due.get(i);
			// An earlier event may have removed it.
			if (myEvents.remove(e)) e.doRun();
		}
	}
}
