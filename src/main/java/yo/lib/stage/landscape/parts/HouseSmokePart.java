/*
 * Animates a fixed set of PUFF_COUNT smoke sprites in a container placed at the vector location
 * inside the parent's content. Each puff has an age in ms, and each tick maps age over PUFF_MS to
 * its rise, wind drift, growth and fade. setLocation must be called before attach. Attach builds
 * the sprites and hooks the ticker; detach unhooks it and disposes the container.
 */
package yo.lib.stage.landscape.parts;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Sprite;
import rs.lib.pixi.Texture;

import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModelDelta;
import yo.lib.stage.util.DynamicWindModel;

/**
 * Chimney smoke at a vector location of its parent's content while it is colder than
 * SMOKE_TEMPERATURE: puffs of the landscape_share "smoke" image rise, grow, drift with the wind
 * and fade.
 */
public class HouseSmokePart extends LandscapePart {
	public static final float SMOKE_TEMPERATURE = 10;
	private static final int PUFF_COUNT = 7;
	private static final float PUFF_MS = 5000;
	private float myDistance;
	private float myVectorX, myVectorY;
	private DisplayObjectContainer myContainer;
	private float[] myAges = new float[PUFF_COUNT];

	private EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			tick(stageModel.ticker.lastDeltaMs);
		}
	};

	public HouseSmokePart(float distance) {
		myDistance = distance;
	}

	public void setLocation(float vectorX, float vectorY) {
		myVectorX = vectorX;
		myVectorY = vectorY;
	}

	protected void doAttach() {
		float vs = getVectorScale();
		Texture texture = getLandscape().getShareAtlas().createTexture("smoke");
		myContainer = new DisplayObjectContainer();
		myContainer.name = "smoke";
		myContainer.setX(myVectorX * vs);
		myContainer.setY(myVectorY * vs);
		for (int i = 0; i < PUFF_COUNT; i++) {
			Sprite p = new Sprite(texture);
			p.setPivotX(texture.getWidth() / 2);
			p.setPivotY(texture.getHeight() / 2);
			p.setVisible(false);
			myContainer.addChild(p);
			// Ages start at 0, about -714, about -1428 ms and so on, so puffs appear one after
			// another; a negative age keeps a puff hidden until it reaches 0.
			myAges[i] = -i * PUFF_MS / PUFF_COUNT;
		}
		getContentDob().addChild(myContainer);
		setDistanceColorTransform(myContainer, myDistance);
		stageModel.ticker.onTick.add(onTick);
	}

	protected void doDetach() {
		stageModel.ticker.onTick.remove(onTick);
		myContainer.parent.removeChild(myContainer);
		myContainer.dispose();
		myContainer = null;
	}

	protected void doStageModelChange(YoStageModelDelta delta) {
		if (delta.all || delta.light || delta.weather) setDistanceColorTransform(myContainer, myDistance);
	}

	private void tick(long deltaMs) {
		float vs = getVectorScale();
		float t = stageModel.getWeather().temperature.getValue();
		boolean smoke = t < SMOKE_TEMPERATURE;
		float wind = DynamicWindModel.findSpeed(stageModel.getWeather().wind);
		for (int i = 0; i < PUFF_COUNT; i++) {
			// Children are read by index, which relies on the container holding only the puffs
			// added in doAttach.
			Sprite p = (Sprite) myContainer.getChildAt(i);
			float a = myAges[i] += deltaMs;
			if (a > PUFF_MS) {
				// While colder than SMOKE_TEMPERATURE, an expired puff wraps around (age 5300
				// becomes 300) and rises again. Otherwise it is held at PUFF_MS, which hides it,
				// so the smoke dies out as each puff ends.
				a = myAges[i] = smoke ? a % PUFF_MS : PUFF_MS;
			}
			// k runs from 0 to 1 over a puff's life. At k 0.5 the puff is 20 scaled units up,
			// drifted by 4 times the wind speed, at scale 1 and alpha 0.35.
			float k = a / PUFF_MS;
			p.setVisible(a >= 0 && a < PUFF_MS);
			p.setY(-40 * vs * k);
			p.setX(8 * wind * vs * k);
			p.setScaleX(0.5f + k);
			p.setScaleY(0.5f + k);
			p.setAlpha(0.7f * (1 - k));
		}
	}
}
