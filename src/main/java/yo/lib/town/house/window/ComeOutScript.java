/*
 * Makes a display object appear to step toward the viewer. Over inTime ms it fades in, grows from
 * scale1 to scale2 (both multiplied by symbolScale) and slides from one random x to another. It
 * then stays put for a random pause and plays the same motion in reverse over outTime ms before
 * finishing. Start and finish add and remove the object and the ticker listener in the same way
 * CatSillScript does.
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

public class ComeOutScript extends Script {
	private DisplayObject myMc;
	private EventListener tickTicker = new EventListener() {
		@Override
		public void onEvent(Event event) {
			tick();
		}
	};
	public Range DELAY_RANGE = new Range( 2000, 60000);
	public float left = 0;
	public float right = 100;
	public float inTime = 3000;
	public float outTime = 1000;
	private float delayTime = 0;
	public float symbolScale = 1;
	public float scale1 = .75f;
	public float scale2 = 1;
	public float y1 = 0;
	public float y2 = 0;
	private float myTime = 0;
	private float myX1 = 0;
	private float myX2 = 0;
	private Ticker myTicker;
	private DisplayObjectContainer myParent;

	public ComeOutScript(Ticker ticker, DisplayObjectContainer parent) {
		myTicker = ticker;
		myParent = parent;
	}

	protected void doStart() {
		myTime = 0;
		delayTime = RandomUtil.range(DELAY_RANGE);

		// Width is measured at full symbolScale before the object is shrunk to the start scale.
		// Measuring after shrinking would give narrower x limits.
		float scale = symbolScale;
		myMc.setScaleX(scale);
		myMc.setScaleY(scale);

		float x1 = left + DisplayUtil.hackGetWidth(myMc)/4;
		float x2 = right - DisplayUtil.hackGetWidth(myMc)/4;

		scale = scale1*symbolScale;
		myMc.setScaleX(scale);
		myMc.setScaleY(scale);

		myX1 = RandomUtil.range2(x1, x2);
		myX2 = RandomUtil.range2(x1, x2);
		myMc.setX(myX1);
		myMc.setY(y1);
		myMc.setAlpha(0);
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
	final void tick() {
		myTime += myTicker.lastDeltaMs;
		float t = myTime - inTime;
		if(t < 0) {
			// In
			float r = t/inTime+1;
			// With symbolScale 1, scale1 0.75, scale2 1 and r 0.5, the scale becomes 0.875.
			float scale = symbolScale*(scale1 + (scale2-scale1)*r);
			myMc.setScaleX(scale);
			myMc.setScaleY(scale);
			myMc.setX(myX1 + (myX2-myX1)*r);
			myMc.setAlpha(Math.min(1, r));
		}
		else {
			t -= delayTime;
			// During the pause nothing is updated, so the object keeps the state set on the last
			// in-phase tick.
			if(t < 0) {
				// Delay
			}
			else {
				t-= outTime;
				if(t < 0) {
					// Out
					float r = t/outTime+1;
					// Using 1-r runs the in motion backward: the scale shrinks from scale2 to
					// scale1, x returns from myX2 to myX1, and alpha falls from 1 to 0.
					float scale = symbolScale*(scale1 + (scale2-scale1)*(1-r));
					myMc.setScaleX(scale);
					myMc.setScaleY(scale);
					myMc.setX(myX2 + (myX1-myX2)*r);
					myMc.setAlpha(Math.min(1, (1-r)));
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
