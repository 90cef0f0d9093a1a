/*
 * Draws a layer over the landscape: a white quad whose alpha follows the thunder model's flash
 * value, and two stacked copies of the rain or snow texture. The two copies scroll down on each
 * ticker tick and wrap at the box height. update runs on each stage model change and layout,
 * rebuilds the sprites only when the fall mode changes, and tints them with the model's colour
 * transform scaled by intensity.
 */
package yo.lib.stage.cover;

import rs.lib.color.CtvUtil;
import rs.lib.display.RsBox;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.BaseTextureLoadTask;
import rs.lib.pixi.Quad;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Sprite;

import yo.lib.model.weather.model.Precipitation;
import yo.lib.stage.YoStage;
import yo.lib.stage.model.LightModel;
import yo.lib.stage.model.YoStageModel;

/**
 * Covers the landscape with what is in the air before it: falling rain or snow (two tiles of the
 * stage texture scrolling down, denser with intensity) and the white of lightning flashes.
 */
public class CoverBox extends RsBox {
	private YoStage myHost;
	private YoStageModel myModel;
	private Quad myFlash = new Quad();
	private Sprite[] myFall;
	private String myFallMode;
	private float myFallY;
	private float[] myCtv = CtvUtil.createVector();

	private EventListener onStageModelChange = new EventListener() {
		public void onEvent(Event e) {
			update();
		}
	};

	private EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			if (myFall == null || myHeight <= 0) return;
			float speed = myFallMode == LightModel.MATERIAL_SNOW ? 0.15f : 1.5f;
			// Snow moves 0.15 box heights per second and rain 1.5: at height 400 and a 20 ms tick,
			// rain advances 12 pixels. The modulo keeps myFallY inside 0..height, so the upper
			// copy at myFallY - height fills the gap above.
			myFallY = (myFallY + speed * myHeight * myModel.ticker.lastDeltaMs / 1000) % myHeight;
			myFall[0].setY(myFallY - myHeight);
			myFall[1].setY(myFallY);
		}
	};

	public CoverBox(YoStage host) {
		myHost = host;
		myModel = host.getModel();
		name = "cover";
		myFlash.setColor(0xFFFFFF);
		addChild(myFlash);
		myModel.onChange.add(onStageModelChange);
		myModel.ticker.onTick.add(onTick);
	}

	protected void doDispose() {
		myModel.onChange.remove(onStageModelChange);
		myModel.ticker.onTick.remove(onTick);
	}

	public void setBounds(Rectangle r) {
		setX(r.x);
		setY(r.y);
		setSize(r.width, r.height);
	}

	protected void doLayout() {
		update();
	}

	private void update() {
		float flash = myModel.thunder.findFlashCoverAlpha();
		myFlash.setVisible(flash > 0);
		myFlash.setAlpha(0.5f * flash);
		myFlash.setSize(myWidth, myHeight);
		Precipitation p = myModel.getWeather().sky.precipitation;
		String mode = !p.have() ? null : "snow".equals(p.mode) ? LightModel.MATERIAL_SNOW : "rain";
		if (mode != myFallMode) {
			if (myFall != null) {
				for (Sprite s : myFall) removeChild(s);
				myFall = null;
			}
			BaseTextureLoadTask task = mode == null ? null : mode == LightModel.MATERIAL_SNOW ? myHost.getCoreTextures().snowTextureTask : myHost.getCoreTextures().rainTextureTask;
			if (task != null && task.getTexture() != null) {
				myFall = new Sprite[] {new Sprite(task.getTexture()), new Sprite(task.getTexture())};
				// Index 0 puts the fall behind the flash quad.
				for (Sprite s : myFall) addChildAt(s, 0);
			}
			// The mode is kept only once sprites exist, so while the texture is not loaded yet,
			// the next update tries again.
			myFallMode = myFall == null ? null : mode;
		}
		if (myFall == null) return;
		// Identity comparison relies on Precipitation's interned intensity; null or any other
		// value gives the regular 0.7.
		float alpha = p.intensity == "light" ? 0.4f : p.intensity == "heavy" ? 1 : 0.7f;
		myModel.findColorTransform(myCtv, 0, myFallMode == LightModel.MATERIAL_SNOW ? LightModel.MATERIAL_AIR_SNOW : null);
		CtvUtil.alphaMultiply(myCtv, alpha);
		for (Sprite s : myFall) {
			s.setSize(myWidth, myHeight);
			s.setColorTransform(myCtv);
		}
	}
}
