package rs.lib.thread;

import java.util.ArrayList;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs events and delayed events on one thread. A controller made for a Looper posts through a
 * Handler. A controller made without one keeps a queue that its owner runs once per frame on its
 * thread with runQueue(). geti() gives the controller bound to the current thread.
 */
public class ThreadController {
	private static final ThreadLocal<ThreadController> ourCurrent = new ThreadLocal<ThreadController>();

	public static ThreadController geti() {
		return ourCurrent.get();
	}

	private Handler myHandler;
	private Thread myThread;
	private ArrayList<Runnable> myQueue = new ArrayList<Runnable>();
	private ArrayList<Object[]> myDelayed = new ArrayList<Object[]>();
	private ArrayList<Object[]> myDue = new ArrayList<Object[]>();

	public ThreadController(Looper looper) {
		myHandler = new Handler(looper);
		myThread = looper.getThread();
		if (Thread.currentThread() == myThread) bind();
		else myHandler.post(new Runnable() {
			public void run() {
				bind();
			}
		});
	}

	/**
	 * Queue mode: bound to its thread by bind() or by the first runQueue().
	 */
	public ThreadController() {
	}

	public void bind() {
		myThread = Thread.currentThread();
		ourCurrent.set(this);
	}

	public Thread getThread() {
		return myThread;
	}

	public boolean isCurrentThread() {
		return Thread.currentThread() == myThread;
	}

	public void queueEvent(Runnable r) {
		if (myHandler != null) {
			myHandler.post(r);
			return;
		}
		synchronized (this) {
			myQueue.add(r);
		}
	}

	public void postDelayed(Runnable r, long delayMs) {
		if (myHandler != null) {
			myHandler.postDelayed(r, delayMs);
			return;
		}
		synchronized (this) {
			myDelayed.add(new Object[] { r, now() + delayMs });
		}
	}

	public void removeCallbacks(Runnable r) {
		if (myHandler != null) {
			myHandler.removeCallbacks(r);
			return;
		}
		synchronized (this) {
			while (myQueue.remove(r)) ;
			for (int i = myDelayed.size() - 1; i >= 0; i--) {
				if (myDelayed.get(i)[0] == r) myDelayed.remove(i);
			}
			for (int i = myDue.size() - 1; i >= 0; i--) {
				if (myDue.get(i)[0] == r) myDue.remove(i);
			}
		}
	}

	/**
	 * Queue mode: runs the queued events, then the delayed events that are due, earliest first.
	 * Events added meanwhile wait for the next call; due events removed meanwhile do not run.
	 */
	public void runQueue() {
		if (myThread != Thread.currentThread()) bind();
		ArrayList<Runnable> list;
		synchronized (this) {
			ArrayList<Object[]> due = myDue;
			list = myQueue;
			myQueue = new ArrayList<Runnable>();
			long now = now();
			for (int i = 0; i < myDelayed.size(); i++) {
				Object[] d = myDelayed.get(i);
				if ((Long) d[1] > now) continue;
				int j = due.size();
				while (j > 0 && (Long) due.get(j - 1)[1] > (Long) d[1]) j--;
				due.add(j, d);
			}
			myDelayed.removeAll(due);
		}
		for (int i = 0; i < list.size(); i++) list.get(i).run();
		while (true) {
			Runnable r;
			synchronized (this) {
				if (myDue.isEmpty()) break;
				r = (Runnable) myDue.remove(0)[0];
			}
			r.run();
		}
	}

	public void dispose() {
		if (myHandler != null) myHandler.removeCallbacksAndMessages(null);
		synchronized (this) {
			myQueue.clear();
			myDelayed.clear();
			myDue.clear();
		}
		if (ourCurrent.get() == this && myThread == Thread.currentThread()) ourCurrent.remove();
	}

	private static long now() {
		return System.nanoTime() / 1000000;
	}
}
