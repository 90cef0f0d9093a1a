package yo.host.view;

import rs.lib.DeviceProfile;
import rs.lib.controls.RsButton;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme$InitHandler;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.Sprite;
import rs.lib.texture.TextureAtlas;

import yo.lib.YoLibrary;
import yo.lib.ui.weather.WeatherStatePanel;

class YoTheme$InitWeatherStatePanel extends RsTheme$InitHandler {
    final YoTheme theme;
    
    YoTheme$InitWeatherStatePanel(YoTheme theme) {
        this.theme = theme;
    }

    @Override
    public void init(RsControl control) {
        // Only the panel's reload button is styled; it gets the reload icon and a touch area of 88
        // * scale in each direction.
        WeatherStatePanel panel = (WeatherStatePanel) control;
        TextureAtlas ta = YoLibrary.getThreadInstance().uiAtlas;
        Sprite image = ta.createImage("reload");

        panel.getReloadButton().setDefaultIcon(image);
        // a word beside the placeholder art
        panel.getReloadButton().fontStyle = theme.getSmallFontStyle();
        panel.getReloadButton().requestLabel().setText(RsLocale.get("Reload"));
        panel.getReloadButton().setIconAlign(RsButton.ICON_ALIGN_LEFT);
        panel.getReloadButton().setPivotX(theme.scale * 0);
        panel.getReloadButton().setPivotY(theme.scale * 0);
        panel.getReloadButton().minTouchWidth = 88 * theme.scale;
        panel.getReloadButton().minTouchHeight = 88 * theme.scale;

        if(DeviceProfile.isTablet) {
        }
        // Called after the reload button has changed, so the panel is marked for an update.
        panel.invalidate();
    }

}
