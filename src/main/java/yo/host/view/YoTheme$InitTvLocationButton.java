package yo.host.view;

import rs.lib.controls.RsButton;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme$InitHandler;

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
		new YoTheme$InitTransparentButton(theme).init(c);
		((RsButton) c).requestLabel().setColor(YoTheme.YO_TEXT_COLOR);
	}
}
