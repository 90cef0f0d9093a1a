package yo.host.view;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme$InitHandler;
import rs.lib.display.Scale3Image;
import rs.lib.pixi.Sprite;

import yo.lib.ui.timeBar.TimeBar;

/**
 * The translucent round stripe with the theme's cursors and live mark.
 */
class YoTheme$InitTimeBar extends RsTheme$InitHandler {
	final YoTheme theme;

	YoTheme$InitTimeBar(YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init(RsControl c) {
		TimeBar bar = (TimeBar) c;
		Scale3Image stripe = new Scale3Image(theme.timeStripeSkinTextures);
		stripe.setAlpha(YoTheme.UI_ALPHA);
		bar.setStripeSkin(stripe);
		bar.setLiveCursor(new Sprite(theme.timeCursorLiveTexture));
		bar.setCurrentCursor(new Sprite(theme.timeCursorCurrentTexture));
		bar.setLiveFocusedCursor(new Sprite(theme.timeCursorLiveFocusedTexture));
		bar.setCurrentFocusedCursor(new Sprite(theme.timeCursorCurrentFocusedTexture));
		bar.setLiveMark(new Sprite(theme.liveMarkTexture));
		bar.setPaddingLeft(16 * theme.scale);
		bar.setPaddingRight(16 * theme.scale);
	}
}
