package yo.host.view;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme$InitHandler;

import yo.lib.ui.TextPanel;

/**
 * The sky and wind lines in the small font, without a skin.
 */
class YoTheme$InitPhoneInspector extends RsTheme$InitHandler {
	final YoTheme theme;

	YoTheme$InitPhoneInspector(YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init(RsControl c) {
		TextPanel p = (TextPanel) c;
		p.setFontStyle(theme.mySmallFontStyle);
		p.setColor(YoTheme.YO_TEXT_COLOR);
		p.setGap(2 * theme.scale);
		p.setPaddingLeft(16 * theme.scale);
		p.setPaddingRight(16 * theme.scale);
		p.setPaddingTop(8 * theme.scale);
		p.setPaddingBottom(8 * theme.scale);
	}
}
