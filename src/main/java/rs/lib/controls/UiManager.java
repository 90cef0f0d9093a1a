package rs.lib.controls;

/**
 * Per-stage ui settings: dpiScale turns base pixel sizes into screen pixels, and the theme styles
 * every control when it first joins the stage.
 */
public class UiManager {
	public float dpiScale = 1;
	public RsTheme theme;
}
