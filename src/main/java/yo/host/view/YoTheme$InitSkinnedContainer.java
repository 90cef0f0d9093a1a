package yo.host.view;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsSkinnedContainer;
import rs.lib.controls.RsTheme$InitHandler;
import rs.lib.util.RsUtil;

class YoTheme$InitSkinnedContainer extends RsTheme$InitHandler {
    final YoTheme theme;
    
    YoTheme$InitSkinnedContainer(YoTheme theme) {
        this.theme = theme;
    }
    
    /**
     * The container's name selects the skin. Only unnamed or other containers also get a focused
     * skin, so the two named kinds show no focus state.
     */
    @Override
    public void init(RsControl control) {
        RsSkinnedContainer container = (RsSkinnedContainer)control;
        if (RsUtil.equal(container.name, "location-button")) {
            container.setDefaultSkin(theme.createOverlayAlphaSkin());
        } else if (RsUtil.equal(container.name, "info-panel")) {
            container.setDefaultSkin(theme.createRoundRectSkin());
        } else {
            container.setDefaultSkin(theme.createYoDefaultSkin());
            container.setFocusedSkin(theme.createFocusedSkin());
        }
    }
}
