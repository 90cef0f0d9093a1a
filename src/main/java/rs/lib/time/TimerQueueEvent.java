package rs.lib.time;

/**
 * An event that a TimerQueue runs once, delay ms of queue time after it was inserted.
 */
public abstract class TimerQueueEvent {
	public long delay;
	long myTime;

	public TimerQueueEvent(long delay) {
		this.delay = delay;
	}

	protected abstract void doRun();
}
