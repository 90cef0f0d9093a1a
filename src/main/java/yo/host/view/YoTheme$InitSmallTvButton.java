package yo.host.view;

import rs.lib.controls.RsButton;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme$InitHandler;

/**
 * Buttons named "tv-button": a small round-rect button with the small font.
 */
class YoTheme$InitSmallTvButton extends RsTheme$InitHandler {
	final YoTheme theme;

	YoTheme$InitSmallTvButton(YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init(RsControl c) {
		RsButton b = (RsButton) c;
		theme.defaultInitButton(b);
		b.fontStyle = theme.mySmallFontStyle;
		b.setMinWidth(44 * theme.scale);
		b.setMinHeight(44 * theme.scale);
		b.setDefaultSkin(theme.createRoundRectSkin());
		b.setFocusedSkin(theme.createFocusedSkin());
	}
}
