package yo.host.view;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme$InitHandler;

import yo.lib.ui.forecastPanel.ForecastPanel;

/**
 * The side fields in the inactive day tile colours; cells at least 150 wide at scale 1.
 */
class YoTheme$InitForecastPanel extends RsTheme$InitHandler {
	final YoTheme theme;

	YoTheme$InitForecastPanel(YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init(RsControl c) {
		ForecastPanel fp = (ForecastPanel) c;
		fp.background = YoTheme.UI_BACKGROUND;
		fp.backgroundAlpha = YoTheme.UI_ALPHA;
		fp.minCellWidth = 150 * theme.scale;
	}
}
