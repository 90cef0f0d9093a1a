package yo.host.view;

import rs.lib.controls.AlphaSkin;
import rs.lib.controls.RsButton;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme$InitHandler;
import rs.lib.display.Scale9Image;

/**
 * The fold tab: a tinted round tab, lighter while pressed, with the arrow in the small font.
 */
class YoTheme$InitInspectorFolder extends RsTheme$InitHandler {
	final YoTheme theme;

	YoTheme$InitInspectorFolder(YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init(RsControl c) {
		RsButton b = (RsButton) c;
		AlphaSkin skin = new AlphaSkin(new Scale9Image(theme.roundTabSkinTextures));
		skin.setDefaultAlpha(YoTheme.UI_ALPHA);
		skin.setDefaultColor(YoTheme.UI_COLOR);
		skin.setPressedAlpha(0.6f);
		skin.setPressedColor(0xcccccc);
		b.setDefaultSkin(skin);
		b.setFocusedSkin(theme.createFocusedSkin());
		b.setPaddingLeft(12 * theme.scale);
		b.setPaddingRight(12 * theme.scale);
		b.setPaddingTop(4 * theme.scale);
		b.setPaddingBottom(4 * theme.scale);
		b.minTouchWidth = b.minTouchHeight = 88 * theme.scale;
		b.fontStyle = theme.mySmallFontStyle;
		b.requestLabel().setColor(YoTheme.YO_TEXT_COLOR);
	}
}
