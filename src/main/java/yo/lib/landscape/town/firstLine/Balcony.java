/*
 * Shows a pedestrian walking on a balcony now and then. A DelayScript created in doStart waits a
 * random time and then spawns a man. While that man's balcony script runs, myMan is set and no new
 * spawn is scheduled; when the script finishes, myMan is cleared and the next wait begins. Detach
 * cancels a pending wait, and the special event "r" spawns a man at once.
 */
package yo.lib.landscape.town.firstLine;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.script.DelayScript;
import rs.lib.script.Script;
import rs.lib.util.RsUtil;

import yo.lib.landscape.town.TownLandscape;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.town.man.Man;
import yo.lib.town.man.ManBalconyScript;

public class Balcony extends LandscapePart {
	private DelayScript mySpawnScript;
	Man myMan;
	private Script.Callback onSpawnEvent = new Script.Callback() {
		public void onFinish(Script script) {
			Balcony.this.spawn();
		}
	};
	EventListener onBalconyScriptFinish = new EventListener() {
		public void onEvent(Event event) {
			Balcony.this.myMan = null;
			Balcony.this.updateNextSpawn();
		}
	};

	protected void doStart() {
		this.mySpawnScript = new DelayScript();
		// The spawn script is created here, and attach, detach and updateNextSpawn all use it.
		this.mySpawnScript.setTicker(this.stageModel.ticker);
		this.mySpawnScript.onFinishCallback = this.onSpawnEvent;
	}

	protected void doDispose() {
		this.mySpawnScript.onFinishCallback = null;
		this.mySpawnScript = null;
	}

	protected void doAttach() {
		updateNextSpawn();
	}

	protected void doDetach() {
		if (this.mySpawnScript.isRunning()) this.mySpawnScript.cancel();
	}

	final void updateNextSpawn() {
		// A spawn is scheduled only when no man is out and the part is playing; otherwise any
		// pending wait is cancelled.
		boolean contentPlay = (this.myMan == null) && (isPlay());

		if (contentPlay) {
			// A running wait is cancelled first so the new random delay starts from zero.
			if (this.mySpawnScript.isRunning()) this.mySpawnScript.cancel();
			// Random wait in milliseconds, from 1 second up to about 601 seconds.
			this.mySpawnScript.setDelay((long) (1000.0D + 600000.0D * Math.random()));
			this.mySpawnScript.setPlay(true);
			this.mySpawnScript.start();
		} else if (this.mySpawnScript.isRunning()) {
			this.mySpawnScript.cancel();
		}
	}

	protected boolean doSpecialEvent(String eventName) {
		boolean value = false;
		if (RsUtil.equal(eventName, "r")) {
			onR();
			value = true;
		}
		return value;
	}

	private void onR() {
		spawn();
	}

	final void spawn() {
		float s = getVectorScale();
		Man man = createMan();
		// Example at vector scale 2: the man starts at x 80, y 418 and walks toward x 20, at 90%
		// of the generated size.
		int x = (int) (40.0F * s);
		man.projector = null;
		man.setScreenX(x);
		man.setScreenY(209.0F * s);
		man.setScale((float) (man.getScale() * 0.9D));
		man.setZOrderUpdateEnabled(false);
		// Inserted as the first child of the balcony content, with automatic z-order updates
		// turned off.
		getContentDob().addChildAt(man, 0);

		ManBalconyScript script = new ManBalconyScript(man);
		script.startX = x;

		script.endX = (int) (10.0F * s);
		script.onFinishSignal.add(this.onBalconyScriptFinish);
		man.runScript(script);
		this.myMan = man;
	}

	private Man createMan() {
		return ((TownLandscape) getLandscape()).streetLifePart.getManFactory().randomisePedestrian();
	}
}
