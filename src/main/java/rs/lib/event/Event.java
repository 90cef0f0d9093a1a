/*
 * An event's type, plus its sender where the dispatcher sets target.
 */
package rs.lib.event;

public class Event {
	public String type;
	public Object target;

	public Event(String type) {
		this.type = type;
	}

	public String toString() {
		return "[Event type=" + type + "]";
	}
}
