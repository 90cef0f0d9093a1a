package yo.host.view;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme$InitHandler;

import yo.lib.ui.TextPanel;

class YoTheme$InitCopyrightBar extends RsTheme$InitHandler {
	final YoTheme theme;

	YoTheme$InitCopyrightBar(YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init(RsControl c) {
		TextPanel p = (TextPanel) c;
		p.setFontStyle(theme.mySmallFontStyle);
		p.setColor(YoTheme.YO_TEXT_COLOR);
		p.setPaddingTop(4 * theme.scale);
		p.setPaddingBottom(4 * theme.scale);
	}
}
