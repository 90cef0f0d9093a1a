package yo.host.view;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme$InitHandler;

import yo.lib.ui.TextPanel;

class YoTheme$InitTimeLabel extends RsTheme$InitHandler {
	final YoTheme theme;

	YoTheme$InitTimeLabel(YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init(RsControl c) {
		TextPanel p = (TextPanel) c;
		p.setFontStyle(theme.myTimeFontStyle);
		p.setColor(YoTheme.YO_TEXT_COLOR);
	}
}
