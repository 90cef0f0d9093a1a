package yo.lib.landscape.valley;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

import yo.lib.stage.landscape.parts.StaticObjectPart;

/**
 * Sheep grazing on the meadow by day outside winter: now and then each one turns and steps a little,
 * never further than ROAM from where it stood.
 */
public class SheepPart extends StaticObjectPart {
	private static final float ROAM = 30;
	private static final float SPEED = 4;
	private float[] myHomeX;
	private float[] myDirection;
	private EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			tick(stageModel.ticker.lastDeltaMs);
		}
	};

	public SheepPart() {
		super("sheep", 380);
	}

	protected void doAttach() {
		DisplayObjectContainer c = getContentDob();
		myHomeX = new float[c.children.size()];
		myDirection = new float[c.children.size()];
		for (int i = 0; i < myHomeX.length; i++) myHomeX[i] = c.children.get(i).getX();
		super.doAttach();
	}

	protected void doPlay(boolean value) {
		if (value) stageModel.ticker.onTick.add(onTick);
		else stageModel.ticker.onTick.remove(onTick);
	}

	protected void updateLight() {
		super.updateLight();
		getContentDob().setVisible(!isWinter() && !stageModel.light.isDarkForHuman());
	}

	private void tick(long deltaMs) {
		DisplayObjectContainer c = getContentDob();
		float vs = getVectorScale();
		for (int i = 0; i < myHomeX.length; i++) {
			DisplayObject sheep = c.children.get(i);
			// About every 5 seconds a sheep stops or starts walking, mostly back towards home.
			if (Math.random() < deltaMs / 5000.0) {
				float d = 0;
				if (Math.random() < 0.5) {
					float toHome = Math.signum(myHomeX[i] - sheep.getX());
					d = toHome != 0 && Math.random() < 0.7 ? toHome : Math.random() < 0.5 ? -1 : 1;
					sheep.setScaleX(Math.abs(sheep.getScaleX()) * d);
				}
				myDirection[i] = d;
			}
			float x = sheep.getX() + myDirection[i] * SPEED * vs * deltaMs / 1000;
			if (Math.abs(x - myHomeX[i]) > ROAM * vs) myDirection[i] = 0;
			else sheep.setX(x);
		}
	}
}
