/*
 * Raises a display object from y1 to y2 over inTime ms, holds it there for a random pause drawn
 * from DELAY_RANGE, lowers it back over outTime ms, then finishes. The caller must call setMc
 * before start, because doStart places that object at a random x, adds it to the parent and
 * subscribes tick to the ticker. doFinish reverses both steps; the object is removed only if the
 * parent is not disposed.
 */
package yo.lib.town.house.window;

import rs.lib.Range;
import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.script.Script;
import rs.lib.time.Ticker;
import rs.lib.util.RandomUtil;

public class CatSillScript extends Script {
	private DisplayObject myMc;
	private EventListener tickTicker = new EventListener() {
		@Override
		public void onEvent(Event event) {
			tick();
		}
	};
	public Range DELAY_RANGE = new Range(2000, 60000);
	public float left = 0;
	public float right = 100;
	public float inTime = 100;
	public float outTime = 100;
	private float delayTime = 0;
	public float y1 = 0;
	public float y2 = 0;
	private float myTime = 0;
	private Ticker myTicker;
	private DisplayObjectContainer myParent;

	public CatSillScript(Ticker ticker, DisplayObjectContainer parent) {
		myTicker = ticker;
		myParent = parent;
	}

	protected void doStart() {
		myTime = 0;
		delayTime = RandomUtil.range(DELAY_RANGE);
		// The x range is kept a quarter of the object's width inside left and right, so the object
		// stays mostly within the box.
		float x1 = left + DisplayUtil.hackGetWidth(myMc)/4;
		float x2 = right - DisplayUtil.hackGetWidth(myMc)/4;
		myMc.setX(RandomUtil.range2(x1, x2));
		myMc.setY(y1);
		myTicker.onTick.add(tickTicker);
		myParent.addChild(myMc);
	}
	protected void doFinish() {
		myTicker.onTick.remove(tickTicker);
		if(!myParent.isDisposed()) myParent.removeChild(myMc);
	}
	protected void doPlay(boolean value) {
		super.doPlay(value);
	}
	/**
	 * Elapsed time is compared with the in, delay and out phases one after another by subtracting
	 * each phase's length from t.
	 */
	final void tick() {
		myTime += myTicker.lastDeltaMs;
		float t = myTime - inTime;
		if (t<0) {
			// r goes from 0 to 1 during the in phase. With inTime 100 and myTime 50, t is -50, r
			// is 0.5, and y is halfway between y1 and y2.
			float r = t/inTime+1;
			myMc.setY(y1 + (y2-y1)*r);
		}
		else {
			t -= delayTime;
			if (t<0) {
				myMc.setY(y2);
			}
			else {
				t -= outTime;
				if (t<0) {
					float r = t/outTime+1;
					myMc.setY(y2 + (y1-y2)*r);
				}
				else {
					finish();
				}
			}
		}
	}
	public void setMc(DisplayObject v) {
		myMc = v;
	}
	public DisplayObject getMc() {
		return myMc;
	}
}
