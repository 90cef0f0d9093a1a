package yo.lib.stage.sky.clouds.classicCloudField;

import java.util.ArrayList;

import rs.lib.color.CtvUtil;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.MovieClip;
import rs.lib.pixi.Texture;
import rs.lib.texture.TextureAtlas;
import rs.lib.util.StringUtil;

import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.util.DynamicWindModel;

/**
 * Cumulus clouds as many as the weather's cloudiness asks, drifting with the wind over the upper
 * sky and lit by the cloud light. From time to time a cloud turns into an AmelieCloud morph.
 */
public class ClassicCloudField extends DisplayObjectContainer {
	private static final String[] CLOUDS = {"fair", "partlyCloudy", "mostlyCloudy", "overcast"};
	private static final int[] COUNTS = {2, 4, 7, 7};
	private YoStageModel myModel;
	private TextureAtlas myAtlas;
	private float[] myCtv = CtvUtil.createVector();
	private ArrayList<ClassicCumulusCloud> myClouds = new ArrayList<ClassicCumulusCloud>();
	private float myWidth;
	private long myMorphWaitMs = 10000;

	public ClassicCloudField(YoStageModel model) {
		myModel = model;
	}

	public void init(TextureAtlas atlas) {
		myAtlas = atlas;
	}

	/**
	 * Colour transform of the cloud light, for the images.
	 */
	public float[] getColorTransformVector() {
		return myCtv;
	}

	/**
	 * @param height of the band the clouds fly in
	 */
	public void update(float width, float height) {
		myWidth = width;
		int n = 0;
		String clouds = myModel.getWeather().sky.clouds.getValue();
		for (int i = 0; i < CLOUDS.length; i++) {
			if (CLOUDS[i].equals(clouds)) n = COUNTS[i];
		}
		while (myClouds.size() > n) {
			ClassicCumulusCloud c = myClouds.remove(myClouds.size() - 1);
			removeChild(c);
			c.dispose();
		}
		while (myClouds.size() < n) {
			ClassicCumulusCloud c = new ClassicCumulusCloud(this, myAtlas.createImage("cumulus" + (1 + (int) (3 * Math.random()))), 0.8f + 0.4f * (float) Math.random());
			float s = height * (0.15f + 0.15f * (float) Math.random()) / c.image.getHeight();
			c.setScaleX(s);
			c.setScaleY(s);
			c.setX(width * (float) Math.random());
			c.setY(height * 0.7f * (float) Math.random());
			myClouds.add(c);
			addChild(c);
		}
		CtvUtil.fillVectorWithLightAndCover(myCtv, myModel.light.getCloudsLightColor(), 0);
		for (int i = 0; i < myClouds.size(); i++) {
			ClassicCumulusCloud c = myClouds.get(i);
			if (c.getAmelieCloud() == null) c.image.setColorTransform(myCtv);
		}
	}

	/**
	 * Drift at 10 px/s plus 8 px/s per m/s of wind, toward where the wind blows; clouds leaving
	 * one side come back from the other.
	 */
	public void tick(long deltaMs) {
		float wind = DynamicWindModel.findSpeed(myModel.getWeather().wind);
		float speed = (wind < 0 ? -10 : 10) + 8 * wind;
		for (int i = 0; i < myClouds.size(); i++) {
			ClassicCumulusCloud c = myClouds.get(i);
			c.mySpeed = speed * c.speedFactor;
			float x = c.getX() + c.mySpeed * deltaMs / 1000;
			if (x > myWidth) x = -c.getWidth();
			else if (x < -c.getWidth()) x = myWidth;
			c.setX(x);
		}
		myMorphWaitMs -= deltaMs;
		if (myMorphWaitMs > 0 || myClouds.isEmpty()) return;
		myMorphWaitMs = 8000 + (long) (12000 * Math.random());
		ClassicCumulusCloud c = myClouds.get((int) (myClouds.size() * Math.random()));
		if (c.getAmelieCloud() == null) morph(c);
	}

	private void morph(ClassicCumulusCloud cloud) {
		ArrayList<Texture> frames = new ArrayList<Texture>();
		for (Texture t; (t = myAtlas.createTexture("amelie_" + StringUtil.zeroPad(frames.size()))) != null; ) frames.add(t);
		if (frames.isEmpty()) return;
		MovieClip clip = new MovieClip(frames.toArray(new Texture[frames.size()]));
		clip.gotoAndStop((int) (frames.size() * Math.random()));
		AmelieCloud a = new AmelieCloud(cloud, clip);
		a.setFlipX(Math.random() < 0.5);
		cloud.setAmelieCloud(a);
	}
}
