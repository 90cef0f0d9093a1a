/*
 * Checks how a Signal dispatch handles listeners removed and added while it runs.
 */
package rs.lib.event;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

public class SignalTest {
	@Test
	public void addedDuringDispatchWaitsRemovedIsSkipped() {
		final Signal s = new Signal();
		final ArrayList<String> log = new ArrayList<String>();
		final EventListener c = new EventListener() {
			public void onEvent(Event e) {
				log.add("c");
			}
		};
		final Runnable added = new Runnable() {
			public void run() {
				log.add("added");
			}
		};
		s.add(new EventListener() {
			public void onEvent(Event e) {
				log.add("a");
				s.remove(this);
				s.remove(c);
				s.add(added);
			}
		});
		s.add(c);
		// a removes itself and c, so c is skipped in this dispatch though it was added earlier;
		// added waits for the next dispatch, which runs it alone.
		s.dispatch();
		assertEquals("[a]", log.toString());
		s.dispatch();
		assertEquals("[a, added]", log.toString());
	}
}
