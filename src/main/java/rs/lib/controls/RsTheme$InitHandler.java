package rs.lib.controls;

/**
 * Styles one control; registered with RsTheme.addInitializer.
 */
public abstract class RsTheme$InitHandler {
	public abstract void init(RsControl control);
}
