package yo.host.view;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme$InitHandler;

import yo.lib.ui.TextPanel;

/**
 * The sky line in the medium font over the others in the small one, without a skin.
 */
class YoTheme$InitTabletInspector extends RsTheme$InitHandler {
	final YoTheme theme;

	YoTheme$InitTabletInspector(YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init(RsControl c) {
		TextPanel p = (TextPanel) c;
		p.setFontStyle(theme.myMediumFontStyle);
		p.setSmallFontStyle(theme.mySmallFontStyle);
		p.setColor(YoTheme.YO_TEXT_COLOR);
		p.setGap(4 * theme.scale);
		p.setPaddingLeft(20 * theme.scale);
		p.setPaddingRight(20 * theme.scale);
		p.setPaddingTop(12 * theme.scale);
		p.setPaddingBottom(12 * theme.scale);
	}
}
