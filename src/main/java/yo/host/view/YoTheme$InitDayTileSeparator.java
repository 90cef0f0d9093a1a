package yo.host.view;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme$InitHandler;
import rs.lib.display.Scale3Image;

import yo.lib.ui.forecastPanel.DayTileSeparator;

/**
 * The separator image (the inactive tile colour when the atlas has none); selected like the tiles.
 */
class YoTheme$InitDayTileSeparator extends RsTheme$InitHandler {
	final YoTheme theme;

	YoTheme$InitDayTileSeparator(YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init(RsControl c) {
		DayTileSeparator s = (DayTileSeparator) c;
		s.setDefaultSkin(theme.fpSeparatorTexture != null ? new Scale3Image(theme.fpSeparatorTexture) : theme.createInactiveDayTileSkin());
		s.setSelectedSkin(theme.createYoSelectedSkin());
	}
}
