package yo.host.view;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme$InitHandler;

import yo.app.view.screen.Header;

class YoTheme$InitHeader extends RsTheme$InitHandler {
	final YoTheme theme;

	YoTheme$InitHeader(YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init(RsControl c) {
		Header h = (Header) c;
		h.setGap(8 * theme.scale);
		h.setPaddingLeft(16 * theme.scale);
		h.setPaddingRight(16 * theme.scale);
		h.setPaddingTop(8 * theme.scale);
		h.setPaddingBottom(8 * theme.scale);
	}
}
