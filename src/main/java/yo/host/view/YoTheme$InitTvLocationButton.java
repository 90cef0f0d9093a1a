package yo.host.view;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme$InitHandler;

import yo.app.view.screen.TvLocationButton;

/**
 * The place name on TV: bare until the remote focuses it.
 */
class YoTheme$InitTvLocationButton extends RsTheme$InitHandler {
	final YoTheme theme;

	YoTheme$InitTvLocationButton(YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init(RsControl c) {
		TvLocationButton b = (TvLocationButton) c;
		theme.defaultInitButton(b);
		b.setDefaultSkin(theme.createOverlayAlphaSkin());
		b.setFocusedSkin(theme.createFocusedSkin());
		b.requestLabel().setColor(YoTheme.YO_TEXT_COLOR);
	}
}
