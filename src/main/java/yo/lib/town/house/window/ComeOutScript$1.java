package yo.lib.town.house.window;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class ComeOutScript$1 implements EventListener {

	final private ComeOutScript script;

	ComeOutScript$1(ComeOutScript script) {
		this.script = script;
	}

	@Override
	public void onEvent(Event event) {
		script.tick();
	}
}
