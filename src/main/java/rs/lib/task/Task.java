package rs.lib.task;

import rs.lib.D;
import rs.lib.event.Signal;

/**
 * A job that finishes once. start() calls doStart(); the subclass calls done() (or errorFinish())
 * when the work is over, at once or later. On finish onFinishCallback runs first, then
 * onFinishSignal dispatches a TaskEvent. cancel() also finishes the task, but not with success.
 */
public class Task {
	public Signal onFinishSignal = new Signal();
	public OnFinishListener onFinishCallback;

	private String myName;
	private boolean myIsRunning = false;
	private boolean myIsFinished = false;
	private boolean myIsCancelled = false;
	private boolean myIsDisposed = false;
	private Exception myError;

	public void start() {
		if (myIsRunning) {
			D.severe("Task.start(), already running, name=" + myName);
			return;
		}
		myIsRunning = true;
		myIsFinished = false;
		myIsCancelled = false;
		myError = null;
		try {
			doStart();
		} catch (Exception e) {
			D.severe(e);
			errorFinish(e);
		}
	}

	/**
	 * The default task has nothing to do and finishes at once.
	 */
	protected void doStart() {
		done();
	}

	protected void doCancel() {
	}

	protected void doDispose() {
	}

	protected void done() {
		if (!myIsRunning) return;
		myIsRunning = false;
		myIsFinished = true;
		TaskEvent e = new TaskEvent(TaskEvent.FINISH, this);
		if (onFinishCallback != null) onFinishCallback.onFinish(e);
		onFinishSignal.dispatch(e);
	}

	protected void errorFinish(Exception e) {
		myError = e;
		done();
	}

	public void cancel() {
		if (!myIsRunning) return;
		myIsCancelled = true;
		doCancel();
		done();
	}

	public void dispose() {
		if (myIsDisposed) return;
		myIsDisposed = true;
		if (myIsRunning) cancel();
		doDispose();
		onFinishSignal.removeAll();
		onFinishCallback = null;
	}

	public boolean isRunning() {
		return myIsRunning;
	}

	public boolean isFinished() {
		return myIsFinished;
	}

	public boolean isSuccess() {
		return myIsFinished && !myIsCancelled && myError == null;
	}

	public Exception getError() {
		return myError;
	}

	public void setName(String value) {
		myName = value;
	}

	public String toString() {
		return getClass().getSimpleName() + (myName != null ? " " + myName : "");
	}

	public interface OnFinishListener {
		void onFinish(TaskEvent event);
	}
}
