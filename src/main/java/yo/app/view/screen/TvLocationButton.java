package yo.app.view.screen;

import rs.lib.controls.RsButton;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;

/**
 * On TV, where nothing on the screen is touched, the place's name as a button that the remote
 * focuses; its action opens the location organizer (AppScreen).
 */
public class TvLocationButton extends RsButton {
	private Location myLocation;

	private EventListener onLocationChange = new EventListener() {
		public void onEvent(Event e) {
			update();
		}
	};

	public TvLocationButton(Location location) {
		myLocation = location;
		setFocusable(true);
	}

	protected void doStageAdded() {
		myLocation.onChange.add(onLocationChange);
		super.doStageAdded();
		update();
	}

	protected void doStageRemoved() {
		myLocation.onChange.remove(onLocationChange);
		super.doStageRemoved();
	}

	private void update() {
		LocationInfo info = myLocation.getInfo();
		requestLabel().setText(info == null ? "..." : info.getName());
	}
}
