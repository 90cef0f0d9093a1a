package rs.lib.event;

/**
 * Carries the delta object that tells what changed.
 */
public class DeltaEvent extends Event {
	public Object delta;

	public DeltaEvent(String type, Object delta) {
		super(type);
		this.delta = delta;
	}
}
