/*
 * Tests CompositeTask: it finishes after its unfinished children finish, keeps a child's error,
 * lets an already finished child count as done, and cancels its children. LaterTask stays running
 * until finish is called and logs its callback, then its signal.
 */
package rs.lib.task;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

public class TaskTest {
	private ArrayList<String> myLog = new ArrayList<String>();

	/** Finishes when told to. */
	private class LaterTask extends Task {
		LaterTask(final String name) {
			onFinishCallback = new Task.OnFinishListener() {
				public void onFinish(TaskEvent e) {
					myLog.add(name + ".callback");
				}
			};
			onFinishSignal.add(new Runnable() {
				public void run() {
					myLog.add(name + ".signal");
				}
			});
		}

		protected void doStart() {
		}

		void finish(Exception e) {
			if (e != null) errorFinish(e);
			else done();
		}
	}

	@Test
	public void compositeFinishesAfterAllChildren() {
		CompositeTask all = new CompositeTask();
		LaterTask a = new LaterTask("a"), b = new LaterTask("b");
		Task done = new Task();
		done.start();
		all.add(a);
		// An unstarted plain Task and an already finished one are added too; the composite
		// finishing right after a shows neither holds it back.
		all.add(new Task());
		all.add(done);
		all.add(b);
		all.onFinishSignal.add(new Runnable() {
			public void run() {
				myLog.add("all");
			}
		});
		all.start();
		assertTrue(all.isRunning());
		b.finish(null);
		assertFalse(all.isFinished());
		a.finish(null);
		assertTrue(all.isFinished());
		assertNull(all.getError());
		// b finishes first, so its entries come first, and the composite's signal runs after the
		// last child's entries.
		assertEquals("[b.callback, b.signal, a.callback, a.signal, all]", myLog.toString());

		// With only finished children it finishes at once.
		CompositeTask empty = new CompositeTask();
		empty.add(done);
		empty.start();
		assertTrue(empty.isFinished());
	}

	@Test
	public void compositeErrorAndCancel() {
		CompositeTask all = new CompositeTask();
		LaterTask a = new LaterTask("a"), b = new LaterTask("b");
		all.add(a);
		all.add(b);
		all.start();
		Exception error = new Exception("load failed");
		a.finish(error);
		b.finish(null);
		assertTrue(all.isFinished());
		// a fails and b succeeds; the composite finishes once both are done and carries a's error.
		assertSame(error, all.getError());
		assertFalse(all.isSuccess());

		CompositeTask other = new CompositeTask();
		LaterTask c = new LaterTask("c");
		other.add(c);
		other.start();
		other.cancel();
		// Cancelled: finished without an error, yet no success.
		assertTrue(c.isFinished() && c.getError() == null && !c.isSuccess());
		assertTrue(other.isFinished() && other.getError() == null && !other.isSuccess());
	}
}
