package yo.lib.town.man;

import rs.lib.actor.Actor2d;
import rs.lib.script.Script;

/**
 * A script run by a man (Actor2d.runScript), ticked in ms. It may run one sub-script at a time,
 * which it ticks, pauses and cancels with itself.
 */
public class ManScript extends Script {
	protected Man myMan;
	protected Actor2d myActor;
	private Script mySubScript;

	public ManScript(Man man) {
		myMan = man;
		myActor = man;
	}

	protected void runSubScript(Script script) {
		mySubScript = script;
		script.setPlay(myIsPlay);
		script.start();
	}

	public void cancel() {
		if (mySubScript != null) mySubScript.cancel();
		super.cancel();
	}

	protected void doTick(float deltaMs) {
		if (mySubScript != null) mySubScript.tick(deltaMs);
	}

	protected void doPlay(boolean value) {
		if (mySubScript != null) mySubScript.setPlay(value);
	}
}
