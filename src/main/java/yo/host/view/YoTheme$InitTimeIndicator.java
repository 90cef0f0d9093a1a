package yo.host.view;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme$InitHandler;

import yo.lib.ui.TextPanel;

/**
 * The time in the time font over the date in the small time font.
 */
class YoTheme$InitTimeIndicator extends RsTheme$InitHandler {
	final YoTheme theme;

	YoTheme$InitTimeIndicator(YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init(RsControl c) {
		TextPanel p = (TextPanel) c;
		p.setFontStyle(theme.myTimeFontStyle);
		p.setSmallFontStyle(theme.mySmallTimeFontStyle);
		p.setColor(YoTheme.YO_TEXT_COLOR);
	}
}
