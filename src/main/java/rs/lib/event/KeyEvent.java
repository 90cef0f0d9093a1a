package rs.lib.event;

/**
 * A key press; keyCode uses the classic web codes (13 enter, 37 left, 38 up, 39 right, 40 down).
 */
public class KeyEvent extends Event {
	public static final String KEY_DOWN = "keyDown";

	public int keyCode;

	public KeyEvent(String type, int keyCode) {
		super(type);
		this.keyCode = keyCode;
	}
}
