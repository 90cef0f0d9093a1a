package yo.host.view;

import rs.lib.DeviceProfile;
import rs.lib.controls.AlphaSkin;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme$InitHandler;
import rs.lib.display.Scale9Image;

import yo.lib.ui.TextPanel;

/**
 * The temperature font on the tinted rectangle with the expand mark; the text starts where the
 * rectangle stretches (further in on tablets).
 */
class YoTheme$InitTemperatureIndicator extends RsTheme$InitHandler {
	final YoTheme theme;

	YoTheme$InitTemperatureIndicator(YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init(RsControl c) {
		TextPanel p = (TextPanel) c;
		p.setFontStyle(theme.myTemperatureFontStyle);
		p.setColor(YoTheme.YO_TEXT_COLOR);
		AlphaSkin skin = new AlphaSkin(new Scale9Image(theme.temperatureIndicatorWithExpandMarkSkinTextures));
		skin.setDefaultAlpha(YoTheme.UI_ALPHA);
		skin.setDefaultColor(YoTheme.UI_COLOR);
		p.setDefaultSkin(skin);
		p.setPaddingLeft((DeviceProfile.isTablet ? 52 : 26) * theme.scale);
		p.setPaddingRight(10 * theme.scale);
		p.setPaddingTop(6 * theme.scale);
		p.setPaddingBottom(6 * theme.scale);
	}
}
