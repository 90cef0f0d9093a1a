/*
 * A tap reloads the location's weather unless a load is already running, then refreshes the icon.
 * update() shows the loading icon while loading, if one was given, and the refresh icon otherwise.
 * Icons come from setIcons. The location listener is registered only while the switch is on the
 * stage.
 */
package yo.app.view.screen;

import rs.lib.controls.RsButton;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;

import yo.lib.model.location.Location;

/**
 * Loads the location's weather again on a tap. While a load runs it switches to the loading icon
 * and a tap does nothing.
 */
public class RefreshSwitch extends RsButton {
	private Location myLocation;
	private DisplayObject myRefreshIcon;
	private DisplayObject myLoadingIcon;
	private DisplayObject myShownIcon;

	private EventListener onLocationChange = new EventListener() {
		public void onEvent(Event e) {
			update();
		}
	};

	private EventListener onRefreshAction = new EventListener() {
		public void onEvent(Event e) {
			// A tap during a load is ignored, so loads never overlap from here.
			if (myLocation.weather.isLoading()) return;
			myLocation.weather.reload();
			update();
		}
	};

	public RefreshSwitch(Location location) {
		myLocation = location;
		onAction.add(onRefreshAction);
	}

	public void setIcons(DisplayObject refresh, DisplayObject loading) {
		myRefreshIcon = refresh;
		myLoadingIcon = loading;
		update();
	}

	protected void doStageAdded() {
		// update() after adding the listener catches changes that happened while the switch was
		// off the stage.
		myLocation.onChange.add(onLocationChange);
		super.doStageAdded();
		update();
	}

	protected void doStageRemoved() {
		myLocation.onChange.remove(onLocationChange);
		super.doStageRemoved();
	}

	private void update() {
		// Without a loading icon, the refresh icon stays up during a load.
		DisplayObject icon = myLocation.weather.isLoading() && myLoadingIcon != null ? myLoadingIcon : myRefreshIcon;
		// setDefaultIcon is called only when the chosen icon actually changes.
		if (icon == myShownIcon) return;
		myShownIcon = icon;
		setDefaultIcon(icon);
	}
}
