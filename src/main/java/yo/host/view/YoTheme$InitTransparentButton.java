package yo.host.view;

import rs.lib.controls.RsButton;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme$InitHandler;

/**
 * Buttons named "yo-transparent-button": no skin until pressed.
 */
class YoTheme$InitTransparentButton extends RsTheme$InitHandler {
	final YoTheme theme;

	YoTheme$InitTransparentButton(YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init(RsControl c) {
		RsButton b = (RsButton) c;
		theme.defaultInitButton(b);
		b.setDefaultSkin(theme.createOverlayAlphaSkin());
		b.setFocusedSkin(theme.createFocusedSkin());
	}
}
