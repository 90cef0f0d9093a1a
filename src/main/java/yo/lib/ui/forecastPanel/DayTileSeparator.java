/*
 * Fills the space between two day tiles with one quad: the default skin at the hover alpha, or the
 * selected skin while setSelected(true) holds. doLayout swaps the child only when the choice
 * changes and sizes it to the control.
 */
package yo.lib.ui.forecastPanel;

import rs.lib.controls.RsControl;
import rs.lib.pixi.DisplayObject;

/**
 * The gap between two day tiles. It shares the selection of the days beside it, showing the
 * selected skin then.
 */
public class DayTileSeparator extends RsControl {
	private DisplayObject myDefaultSkin = DayTile.createQuad(ForecastPanel.BUTTON_SELECTED_BACKGROUND, ForecastPanel.BUTTON_HOVER_BACKGROUND_ALPHA);
	private DisplayObject mySelectedSkin = DayTile.createQuad(ForecastPanel.BUTTON_SELECTED_BACKGROUND, ForecastPanel.BUTTON_SELECTED_BACKGROUND_ALPHA);
	private DisplayObject mySkin;
	private boolean myIsSelected = false;

	public void setSelected(boolean value) {
		if (myIsSelected == value) return;
		myIsSelected = value;
		invalidate();
	}

	public boolean isSelected() {
		return myIsSelected;
	}

	public void setDefaultSkin(DisplayObject value) {
		myDefaultSkin = value;
		invalidate();
	}

	public void setSelectedSkin(DisplayObject value) {
		mySelectedSkin = value;
		invalidate();
	}

	protected void doLayout() {
		DisplayObject skin = myIsSelected ? mySelectedSkin : myDefaultSkin;
		if (mySkin != skin) {
			if (mySkin != null) removeChild(mySkin);
			mySkin = skin;
			// Appended with addChild, unlike DayTile's insert at index 0; no other children are
			// added here.
			if (skin != null) addChild(skin);
		}
		if (skin != null) skin.setSize(myWidth, myHeight);
	}
}
