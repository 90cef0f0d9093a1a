/*
 * The finish event a Task dispatches, with both task and target set to it.
 */
package rs.lib.task;

import rs.lib.event.Event;

public class TaskEvent extends Event {
	public static final String FINISH = "finish";

	public Task task;

	public TaskEvent(String type, Task task) {
		super(type);
		this.task = task;
		target = task;
	}
}
