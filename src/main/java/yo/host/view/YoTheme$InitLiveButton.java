package yo.host.view;

import rs.lib.DeviceProfile;
import rs.lib.controls.AlphaSkin;
import rs.lib.controls.RsButton;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme$InitHandler;
import rs.lib.display.Scale3Image;
import rs.lib.font.TextField;
import rs.lib.pixi.Sprite;
import rs.lib.texture.TextureAtlas;

import yo.lib.YoLibrary;

/**
 * Styles buttons registered under "yo-live-button": a tinted three-slice skin, a left rewind icon
 * and a medium label.
 */
class YoTheme$InitLiveButton extends RsTheme$InitHandler {
	final YoTheme theme;
	
	YoTheme$InitLiveButton(YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init(RsControl c) {
		RsButton button = (RsButton)c;
		TextureAtlas ta = YoLibrary.getThreadInstance().uiAtlas;

		Scale3Image skinImage = new Scale3Image(theme.liveButtonUpSkinTextures);
		AlphaSkin skin = new AlphaSkin(skinImage);
		skin.name = "skin";
		skin.setDefaultAlpha(YoTheme.UI_ALPHA);
		skin.setPressedAlpha(0.6f);
		skin.setDefaultColor(YoTheme.UI_COLOR);
		skin.setPressedColor(0xcccccc);

		skin.name = "liveButton upSkin";
		button.setDefaultSkin(skin);

		// The int casts truncate, e.g. at scale 1.5 the gap is 15 and the paddings 15 left and 24
		// right.
		button.setGap((int)(10 * theme.scale));

		button.setPaddingTop(0);
		button.setPaddingBottom(0);
		button.setPaddingLeft((int)(10 * theme.scale));
		button.setPaddingRight((int)(16 * theme.scale));

		// On tablets all four paddings set just above are replaced.
		if(DeviceProfile.isTablet) {
			button.setPaddingTop((int)(8 * theme.scale));
			button.setPaddingBottom((int)(12 * theme.scale));
			button.setPaddingLeft((int)(40 * theme.scale));
			button.setPaddingRight((int)(40 * theme.scale));
		}

		button.setLabel(new TextField(theme.myMediumFontStyle));
		button.getLabel().setColor(YoTheme.YO_TEXT_COLOR);

		button.setMinHeight((int)(60 * theme.scale));
		// The touch area of 150 * scale in both directions is well beyond the visible minimum
		// height.
		button.minTouchWidth = button.minTouchHeight = 150 * theme.scale;

		Sprite icon = new Sprite(ta.createTexture("live-rewind"));
		button.setDefaultIcon(icon);
		// Moves the icon's pivot by 10 * scale from wherever the sprite placed it.
		icon.setPivotX(icon.getPivotX() - theme.scale * 10);
		button.setIconAlign(RsButton.ICON_ALIGN_LEFT);
	}

}
