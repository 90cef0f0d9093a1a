package yo.host.view;

import rs.lib.controls.RsButton;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme$InitHandler;

/**
 * Default button: the theme's sizes and medium font on the default skin, focused in blue.
 */
class YoTheme$InitButton extends RsTheme$InitHandler {
	final YoTheme theme;

	YoTheme$InitButton(YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init(RsControl c) {
		RsButton b = (RsButton) c;
		theme.defaultInitButton(b);
		b.setDefaultSkin(theme.createYoDefaultSkin());
		b.setFocusedSkin(theme.createFocusedSkin());
	}
}
