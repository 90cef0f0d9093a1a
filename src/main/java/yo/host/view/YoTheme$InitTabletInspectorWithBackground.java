package yo.host.view;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme$InitHandler;

import yo.lib.ui.TextPanel;

/**
 * Inspectors named "background": the plain styling on the round-rect skin.
 */
class YoTheme$InitTabletInspectorWithBackground extends RsTheme$InitHandler {
	final YoTheme theme;

	YoTheme$InitTabletInspectorWithBackground(YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init(RsControl c) {
		new YoTheme$InitTabletInspector(theme).init(c);
		((TextPanel) c).setDefaultSkin(theme.createRoundRectSkin());
	}
}
