/*
 * Tests timing: a Ticker runs its queue's due events in order while events are removed and
 * inserted during a run, a DelayScript counts only time while playing, and a Timer bound to a
 * ThreadController fires once per queue run until stopped.
 */
package rs.lib.time;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;

import rs.lib.script.DelayScript;
import rs.lib.thread.ThreadController;
import rs.lib.util.Timer;

public class TickerTimerTest {
	private ArrayList<String> myLog = new ArrayList<String>();
	private ThreadController myController;

	@After
	public void tearDown() {
		// Only the timer test creates a controller; it is disposed after each test.
		if (myController != null) myController.dispose();
	}

	private TimerQueueEvent event(final String name, long delay) {
		return new TimerQueueEvent(delay) {
			protected void doRun() {
				myLog.add(name);
			}
		};
	}

	@Test
	public void queueRunsDueEventsInOrder() {
		final Ticker ticker = new Ticker();
		final TimerQueueEvent late = event("late", 300);
		ticker.getQueue().insertEvent(event("b", 200));
		ticker.getQueue().insertEvent(late);
		ticker.getQueue().insertEvent(new TimerQueueEvent(100) {
			protected void doRun() {
				myLog.add("a");
				ticker.getQueue().removeEvent(late);
				ticker.getQueue().insertEvent(event("again", 0));
			}
		});
		ticker.tick(1000);
		// The first tick only sets the base time, so its delta is 0; the second brings 400 ms,
		// enough for the events at 100 and 200.
		assertEquals(0, ticker.lastDeltaMs);
		ticker.tick(1400);
		assertEquals(400, ticker.lastDeltaMs);
		// late was removed by a before its turn, and again, inserted during the run with delay 0,
		// waits for the tick at 1401.
		assertEquals("[a, b]", myLog.toString());
		ticker.tick(1401);
		assertEquals("[a, b, again]", myLog.toString());
	}

	@Test
	public void delayScriptCountsOnlyPlayingTime() {
		Ticker ticker = new Ticker();
		DelayScript s = new DelayScript(100);
		s.setTicker(ticker);
		s.start();
		ticker.tick(0);
		ticker.tick(60);
		s.setPlay(false);
		ticker.tick(200);
		// Playing from 0 to 60 counts 60 ms; the tick at 200 while paused counts nothing, so from
		// 200 the script needs 40 ms more: still running at 239, done at 240.
		assertTrue(s.isRunning());
		s.setPlay(true);
		ticker.tick(239);
		assertTrue(s.isRunning());
		ticker.tick(240);
		assertFalse(s.isRunning());
	}

	@Test
	public void timerFiresOnItsThreadQueue() throws Exception {
		myController = new ThreadController();
		myController.bind();
		Timer timer = new Timer(0);
		timer.onTick.add(new Runnable() {
			public void run() {
				myLog.add("t");
			}
		});
		timer.start();
		myController.runQueue();
		myController.runQueue();
		// Each queue run fires the zero-delay timer once.
		assertEquals("[t, t]", myLog.toString());
		timer.stop();
		myController.runQueue();
		assertEquals(2, myLog.size());
		timer.start();
		myController.runQueue();
		// Stopped, it misses a run; restarted, it fires on the next one.
		assertEquals(3, myLog.size());

		// A timer stopped by another one due in the same frame does not fire.
		final Timer second = new Timer(0);
		Timer first = new Timer(0);
		first.onTick.add(new Runnable() {
			public void run() {
				second.stop();
			}
		});
		second.onTick.add(new Runnable() {
			public void run() {
				myLog.add("second");
			}
		});
		// first starts before second, and the assertion expects its stop to keep second from
		// firing in the same run.
		first.start();
		second.start();
		myController.runQueue();
		assertFalse(myLog.contains("second"));
	}
}
