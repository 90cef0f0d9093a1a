package yo.host.view;

import rs.lib.controls.RsButton;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme$InitHandler;
import rs.lib.locale.RsLocale;
import rs.lib.texture.TextureAtlas;

import yo.app.view.screen.RefreshSwitch;
import yo.lib.YoLibrary;

/**
 * The reload icon, the loading one while weather loads, with a word beside the placeholder art;
 * no skin until pressed.
 */
class YoTheme$InitRefreshSwitch extends RsTheme$InitHandler {
	final YoTheme theme;

	YoTheme$InitRefreshSwitch(YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init(RsControl c) {
		RefreshSwitch s = (RefreshSwitch) c;
		TextureAtlas ta = YoLibrary.getThreadInstance().uiAtlas;
		s.setIcons(ta.createImage("reload"), ta.createImage("loading"));
		s.fontStyle = theme.getSmallFontStyle();
		s.requestLabel().setText(RsLocale.get("Refresh"));
		s.setIconAlign(RsButton.ICON_ALIGN_LEFT);
		s.setGap(8 * theme.scale);
		s.setDefaultSkin(theme.createOverlayAlphaSkin());
		s.setPaddingLeft(8 * theme.scale);
		s.setPaddingRight(8 * theme.scale);
		s.setPaddingTop(8 * theme.scale);
		s.setPaddingBottom(8 * theme.scale);
		s.minTouchWidth = s.minTouchHeight = 88 * theme.scale;
	}
}
