package yo.host.view;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme$InitHandler;

import yo.lib.ui.TextPanel;

class YoTheme$InitCrumbBar extends RsTheme$InitHandler {
	final YoTheme theme;

	YoTheme$InitCrumbBar(YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init(RsControl c) {
		TextPanel p = (TextPanel) c;
		p.setFontStyle(theme.myMediumFontStyle);
		p.setColor(YoTheme.YO_TEXT_COLOR);
	}
}
