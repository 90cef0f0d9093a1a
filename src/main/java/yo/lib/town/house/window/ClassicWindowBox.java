/*
 * Runs animated figures in a lit window, alternating a random pause with one randomly chosen
 * action: a figure passing by, a figure coming out, or a cat on the sill. Each action reuses a
 * script that is created the first time it is needed and builds a fresh display object from the
 * house sprite tree. The action's finish signal starts the next pause, and the pause's finish
 * signal starts the next action. myScript always holds the script now running, so play changes and
 * dispose reach it.
 */
package yo.lib.town.house.window;

import rs.lib.Range;
import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.script.DelayScript;
import rs.lib.script.Script;
import rs.lib.texture.SpriteTree;
import rs.lib.time.Ticker;
import rs.lib.util.RandomUtil;

import yo.lib.town.house.House;

public class ClassicWindowBox extends WindowBox {
	/**
	 * The pause between actions, in ms, is drawn from 0.5 to 120 seconds.
	 */
	final static private Range DELAY_RANGE = new Range(500, 120000);

	CatSillScript myCatSillScript;
	private DelayScript myDelayScript;
	Script myScript;
	PassThroughScript myPassThroughScript;
	ComeOutScript myComeOutScript;

	public ClassicWindowBox(Window window) {
		super(window);
		window.setBox(this);
		myInvalidateOnContentVisible = false;
	}

	private EventListener onDelayFinish = new EventListener() {
		@Override
		public void onEvent(Event event) {
			// The pause is over: one of the actions runs.
			startNextAction();
		}
	};

	EventListener onActionFinish = new EventListener() {
		@Override
		public void onEvent(Event event) {
			// An action is over: the next pause begins.
			startDelay();
		}
	};

	protected void doDispose() {
		if(myScript != null) {
			myScript.cancel();
			myScript = null;
		}

		super.doDispose();
	}
	protected void doContentPlay(boolean value) {
		// Animation plays only when asked to and when Window.DEBUG_ENABLE_LIFE is set.
		if (value && Window.DEBUG_ENABLE_LIFE) value = true;
		else value = false;
		if (value) {
			// The first play starts the pause and action loop; later calls only pause or resume
			// the current script.
			if (myDelayScript == null) startDelay();
		}
		if(myScript != null) {
			myScript.setPlay(value);
		}
	}
	/**
	 * The DelayScript is created once with a placeholder 1000 ms; every call then sets a new
	 * random delay before it starts.
	 */
	final void startDelay() {
		if(myDelayScript == null) {
			Ticker ticker = myWindow.getRoom().getHouse().getTicker();
			myDelayScript = new DelayScript(1000);
			myDelayScript.setTicker(ticker);
			myDelayScript.onFinishSignal.add(onDelayFinish);
		}
		long delay = (long)RandomUtil.range(DELAY_RANGE);
		myDelayScript.setDelay(delay);
		myScript = myDelayScript;
		myScript.start();

	}
	final void startNextAction() {
		// Picks an index into ACTIONS at random. For example, a random value of 0.7 times 3 gives
		// 2.1, which truncates to 2, the cat action.
		int index = (int)((float)Math.random()*ACTIONS.length);

		ACTIONS[index].run();
	}
	private Runnable startPassThrough = new Runnable() {
		public void run() {
			House host = myWindow.getHouse();
			SpriteTree stree = host.getSpriteTree();
			float vectorScale = host.getLandscape().getVectorScale();
			PassThroughScript script = myPassThroughScript;
			if(script == null) {
				Ticker ticker = host.getTicker();
				script = new PassThroughScript(ticker, ClassicWindowBox.this);
				myPassThroughScript = script;
				script.onFinishSignal.add(onActionFinish);
			}
			DisplayObject mc = stree.buildDobForKey("DummyManProfile");
			float distanceScale = myWindow.distanceScale;
			mc.setScaleX(distanceScale);
			mc.setScaleY(distanceScale);

			// The figure's y is set just below the box bottom, offset by 2 units scaled by
			// distance and vector scale.
			mc.setY(getHeight() + 2 * myWindow.distanceScale * vectorScale);
			script.setMc(mc);
			script.speed = RandomUtil.range2(25, 25)*vectorScale;
			// In about 5% of runs the speed is taken from the 50-based range instead.
			if(Math.random() < 0.05) script.speed = vectorScale*RandomUtil.range2(50, 50);
			script.left = 0;
			script.right = ClassicWindowBox.this.getWidth();
			// Half the time the figure is mirrored and walks the other way.
			if(Math.random() > .5) {
				mc.setScaleX(-mc.getScaleX());
				script.speed = -script.speed;
			}
			// Speed follows the window's distance scale
			script.speed = script.speed * myWindow.distanceScale;
			myScript = script;
			myScript.start();
		}
	};

	private Runnable startComeOut = new Runnable() {
		public void run () {
			House host = myWindow.getHouse();
			SpriteTree stree = host.getSpriteTree();
			float vectorScale = host.getLandscape().getVectorScale();
			Ticker ticker = myWindow.getRoom().getHouse().getTicker();

			ComeOutScript script = myComeOutScript;
			if(script == null){
				script = new ComeOutScript(ticker, ClassicWindowBox.this);
				myComeOutScript = script;
				script.onFinishSignal.add(onActionFinish);
			}
			float y = -2f * myWindow.distanceScale;
			float yPixels = y * vectorScale;
			DisplayObject mc = stree.buildDobForKey("DummyWomanFront");
			script.symbolScale = myWindow.distanceScale;
			script.setMc(mc);
			script.left = 0;
			script.right = ClassicWindowBox.this.getWidth();
			// y1 equals y2, so the come-out figure keeps one height and animates only scale, x and
			// alpha.
			script.y2 = script.y1 = yPixels + ClassicWindowBox.this.getHeight();
			myScript = script;
			myScript.start();
		}
	};

	private Runnable startCatSill = new Runnable() {
		public void run() {
			House host = myWindow.getHouse();
			SpriteTree stree = host.getSpriteTree();
			float vectorScale = host.getLandscape().getVectorScale();
			Ticker ticker = myWindow.getRoom().getHouse().getTicker();


			CatSillScript script = myCatSillScript;
			if(script == null) {
				script = new CatSillScript(ticker, ClassicWindowBox.this);
				script.onFinishSignal.add(onActionFinish);
				myCatSillScript = script;
			}
			DisplayObject mc = stree.buildDobForKey("DummyCat");
			float distanceScale = myWindow.distanceScale;
			mc.setScaleX(distanceScale);
			mc.setScaleY(distanceScale);
			if(Math.random() > .5) mc.setScaleX(-mc.getScaleX());
			script.setMc(mc);
			script.left = 0;
			script.right = ClassicWindowBox.this.getWidth();
			// The cat starts one body height below the box bottom and rises to the bottom edge,
			// which acts as the sill.
			script.y1 = DisplayUtil.hackGetHeight(mc) + ClassicWindowBox.this.getHeight();
			script.y2 = ClassicWindowBox.this.getHeight();
			myScript = script;
			myScript.start();

		}
	};

	/**
	 * Field initializers run in textual order, so this array must stay below the three runnables;
	 * placed above them, it would hold nulls.
	 */
	private final Runnable[] ACTIONS = new Runnable[]{startPassThrough, startComeOut, startCatSill};
}
