package yo.lib.town.house.window;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class ClassicWindowBox$2 implements EventListener {

	final private ClassicWindowBox box;

	ClassicWindowBox$2(ClassicWindowBox box) {
		this.box = box;
	}

	@Override
	public void onEvent(Event event) {
		// An action is over: the next pause begins.
		box.startDelay();
	}
}
