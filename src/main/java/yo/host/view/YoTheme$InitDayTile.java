package yo.host.view;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme$InitHandler;

import yo.lib.ui.forecastPanel.DayTile;

/**
 * Unselected days in the darker inactive grey, the selected one lighter, the focused one blue;
 * a press lays the overlay on it.
 */
class YoTheme$InitDayTile extends RsTheme$InitHandler {
	final YoTheme theme;

	YoTheme$InitDayTile(YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init(RsControl c) {
		DayTile t = (DayTile) c;
		t.setDefaultSkin(theme.createInactiveDayTileSkin());
		t.setSelectedSkin(theme.createYoSelectedSkin());
		t.setFocusedSkin(theme.createFocusedSkin());
		t.setPressedSkin(theme.createOverlayAlphaSkin());
		t.setNameFontStyle(theme.mySmallFontStyle);
		t.setTemperatureFontStyle(theme.myMediumFontStyle);
		t.setTextColor(YoTheme.YO_TEXT_COLOR);
	}
}
