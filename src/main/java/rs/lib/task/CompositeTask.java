/*
 * Counts children still to finish in myPendingCount, through one shared onChildFinish listener
 * that each child's onFinishSignal carries while the composite waits for it. Children added while
 * the composite runs start at once. myIsStarting keeps a child that finishes inside doStart from
 * finishing the composite before the rest have started.
 */
package rs.lib.task;

import java.util.ArrayList;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * Starts all its children together and finishes when every one has finished. Children that were
 * finished before are not run again. The first child error becomes the composite's error.
 */
public class CompositeTask extends Task {
	private ArrayList<Task> myChildren = new ArrayList<Task>();
	private int myPendingCount = 0;
	private boolean myIsStarting = false;

	private EventListener onChildFinish = new EventListener() {
		public void onEvent(Event e) {
			Task child = ((TaskEvent) e).task;
			// The listener comes off after one finish; runChild adds it again if the child is run
			// anew.
			child.onFinishSignal.remove(onChildFinish);
			if (myChildError == null) myChildError = child.getError();
			myPendingCount--;
			if (myPendingCount == 0 && !myIsStarting) finish();
		}
	};

	private Exception myChildError;

	public void add(Task task) {
		myChildren.add(task);
		// A child added while the composite is not running waits for the next start.
		if (isRunning() && !task.isFinished()) runChild(task);
	}

	protected void doStart() {
		myChildError = null;
		myIsStarting = true;
		ArrayList<Task> list = new ArrayList<Task>(myChildren);
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).isFinished()) runChild(list.get(i));
		}
		myIsStarting = false;
		// Covers both no children left to run and all of them finishing inside the loop.
		if (myPendingCount == 0) finish();
	}

	private void runChild(Task task) {
		myPendingCount++;
		task.onFinishSignal.add(onChildFinish);
		// A child that is already running is only watched, not started again.
		if (!task.isRunning()) task.start();
	}

	private void finish() {
		if (myChildError != null) errorFinish(myChildError);
		else done();
	}

	protected void doCancel() {
		ArrayList<Task> list = new ArrayList<Task>(myChildren);
		for (int i = 0; i < list.size(); i++) {
			Task t = list.get(i);
			t.onFinishSignal.remove(onChildFinish);
			if (t.isRunning()) t.cancel();
		}
		// Listeners are removed before cancelling, so the children's finishes are not counted and
		// Task.cancel finishes the composite itself.
		myPendingCount = 0;
	}

	protected void doDispose() {
		for (int i = 0; i < myChildren.size(); i++) myChildren.get(i).onFinishSignal.remove(onChildFinish);
		myChildren.clear();
	}
}
