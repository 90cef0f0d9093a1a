package yo.lib.town.man;

import rs.lib.Range;
import rs.lib.RsDirection;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.util.RandomUtil;

/**
 * A man steps out on the balcony: he walks from startX to endX, stands facing the street for a
 * while, walks back and leaves; the man is disposed when the script ends.
 */
public class ManBalconyScript extends ManScript {
	private static final Range STAND_RANGE = new Range(5000, 30000);

	public int startX;
	public int endX;
	private boolean myIsBack;
	private float myStandMs = -1;
	private EventListener onWalkFinish = new EventListener() {
		public void onEvent(Event event) {
			if (myIsBack) {
				finish();
				return;
			}
			myMan.setDirection(RsDirection.FRONT);
			myMan.getBody().selectArmature(ManBody.FRONT);
			myStandMs = RandomUtil.range(STAND_RANGE);
		}
	};

	public ManBalconyScript(Man man) {
		super(man);
	}

	protected void doStart() {
		myIsBack = false;
		walk(endX);
	}

	protected void doFinish() {
		if (!myIsCancelled) myMan.dispose();
	}

	protected void doTick(float dt) {
		super.doTick(dt);
		if (myStandMs < 0) return;
		myStandMs -= dt;
		if (myStandMs < 0) {
			myIsBack = true;
			walk(startX);
		}
	}

	private void walk(float x) {
		ManWalkScript s = new ManWalkScript(myMan);
		s.setTargetX(x);
		s.checkTargetOnTick = true;
		s.onFinishSignal.add(onWalkFinish);
		runSubScript(s);
	}
}
