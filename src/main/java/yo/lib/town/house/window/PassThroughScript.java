package yo.lib.town.house.window;

import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.script.Script;
import rs.lib.time.Ticker;

/**
 * Walks a figure past the window, from beyond one side to beyond the other. speed is in pixels per
 * second; a negative speed walks from right to left.
 */
public class PassThroughScript extends Script {
	private DisplayObject myMc;
	private EventListener tickTicker = new EventListener() {
		public void onEvent(Event event) {
			tick();
		}
	};
	public float left = 0;
	public float right = 100;
	public float speed = 25;
	private Ticker myTicker;
	private DisplayObjectContainer myParent;

	public PassThroughScript(Ticker ticker, DisplayObjectContainer parent) {
		myTicker = ticker;
		myParent = parent;
	}

	protected void doStart() {
		float w = DisplayUtil.hackGetWidth(myMc) / 2;
		myMc.setX(speed > 0 ? left - w : right + w);
		myTicker.onTick.add(tickTicker);
		myParent.addChild(myMc);
	}

	protected void doFinish() {
		myTicker.onTick.remove(tickTicker);
		if (!myParent.isDisposed()) myParent.removeChild(myMc);
	}

	final void tick() {
		if (!myIsPlay) return;
		float x = myMc.getX() + speed * myTicker.lastDeltaMs / 1000;
		myMc.setX(x);
		float w = DisplayUtil.hackGetWidth(myMc) / 2;
		if (speed > 0 ? x > right + w : x < left - w) finish();
	}

	public void setMc(DisplayObject v) {
		myMc = v;
	}
}
