package yo.lib.town.house.window;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class CatSillScript$1 implements EventListener {

	final private CatSillScript script;

	CatSillScript$1(CatSillScript script) {
		this.script = script;
	}

	@Override
	public void onEvent(Event event) {
		script.tick();
	}
}
