package yo.lib.town.house.window;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class ClassicWindowBox$1 implements EventListener {

	final private ClassicWindowBox box;

	ClassicWindowBox$1(ClassicWindowBox box) {
		this.box = box;
	}

	@Override
	public void onEvent(Event event) {
		// The pause is over: one of the actions runs.
		box.startNextAction();
	}
}
