/*
 * Plays a clip set over a scatter cloud and cross-fades the two. For the first 2 s the clip fades
 * in while the cloud's image fades out. During the main life the image is kept at zero alpha, so
 * it keeps existing but stays invisible. After myLifeIntervalMs, the clip fades out over 2 s while
 * the image fades back in, and then the clip disposes itself. A 66 ms timer drives the tick
 * listener, which sets myMs and calls updateColorTransform.
 */
package yo.lib.stage.sky.clouds.classicCloudField;

import rs.lib.color.CtvUtil;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.MovieClip;
import rs.lib.util.MathUtil;
import rs.lib.util.Timer;

public class AmelieCloud extends DisplayObjectContainer {
	private EventListener playTick = new AmelieCloudTickListener(this);
	/**
	 * Scratch color transform vector, refilled from the cloud's host transform before each use.
	 */
	private float[] v = CtvUtil.createVector();
	private float myLifeIntervalMs = 15000;
	boolean myFlipX = false;
	boolean myFlipY = false;
	long myStartMs = 0;
	/**
	 * Elapsed milliseconds since construction; it stays -1 until the first tick sets it.
	 */
	long myMs = -1;
	float myAngleAmplitude = 0;
	private Timer myPlayTimer;
	ClassicCumulusCloud myCloud;
	private MovieClip myClipSet;
	float myWidth;
	float myHeight;

	public AmelieCloud(ClassicCumulusCloud cloud, MovieClip clipSet) {
		myPlayTimer = new Timer(66);
		myPlayTimer.onTick.add(playTick);
		myCloud = cloud;
		myClipSet = clipSet;
		addChild(myClipSet);
		// Dividing by the current scale gives the clip's unscaled size, which the tick listener
		// uses for pivot and scale.
		myWidth = myClipSet.getWidth() / myClipSet.getScaleX();
		myHeight = myClipSet.getHeight() / myClipSet.getScaleY();
		float speed = cloud.getSpeed();
		// Speed is floored at 40, so the sway amplitude is at least 2 degrees; a speed of 60 gives
		// 3.
		if (speed < 40) speed = 40;
		myAngleAmplitude = speed / 20;
		myPlayTimer.start();
		myStartMs = System.currentTimeMillis();
	}
	
	@Override
	protected void doDispose () {
		myPlayTimer.stop();
		myPlayTimer.onTick.remove(playTick);
		// Clears the cloud's back-reference to this clip.
		myCloud.setAmelieCloud(null);
	}
	
	@Override
	public void updateColorTransform () {
		float[] cloudCtv = myCloud.getHost().getColorTransformVector();
		CtvUtil.copy(cloudCtv, v);
		float alpha;
		float phaseLength = 2000;
		if (myMs < phaseLength) {
			// initial fade in from scatter cloud
			myClipSet.setVisible(true);
			float a = MathUtil.linearReflection(myMs, 0, phaseLength, 0, 1);
			CtvUtil.alphaMultiply(v, a);
			myClipSet.setColorTransform(v);
			
			// scatter cloud fades out by reverse alpha
			CtvUtil.copy(cloudCtv, v);
			CtvUtil.alphaMultiply(v, Math.max(0, 1 - a));
			myCloud.image.setColorTransform(v);
		} else if (myMs > myLifeIntervalMs) {
			float t = myMs - myLifeIntervalMs;
			if (t < phaseLength) {
				float a = MathUtil.linearReflection(t, 0, phaseLength, 0, 1);
				// final fade out to disposal
				CtvUtil.alphaMultiply(v, Math.max(0, 1 - a));
				myClipSet.setColorTransform(v);

				// fade in the scatter cloud by reverse alpha
				CtvUtil.copy(cloudCtv, v);
				CtvUtil.alphaMultiply(v, a);
				myCloud.image.setColorTransform(v);
			} else {
				// The fade-out is finished, so the scatter image gets its full transform back
				// before this object disposes itself.
				alpha = 1;
				CtvUtil.alphaMultiply(v, alpha);
				myCloud.image.setColorTransform(v);
				this.dispose();
			}
		} else {
			// main life
			// use simple approach - set transparent image on the scatter, maintaining its physical existence
			myClipSet.setColorTransform(v);
			// Only the image's alpha is zeroed; the saved alpha is restored so v again matches the
			// cloud transform.
			alpha = v[3];
			v[3] = 0;  // zero everything in cloud whole alpha
			myCloud.image.setColorTransform(v);
			v[3] = alpha;
		}
	}

	public void setFlipX (boolean isFlip) {
		myFlipX = isFlip;
	}
	
	public void setFlipY (boolean isFlip) {
		myFlipY = isFlip;
	}

	public MovieClip getClipSet() {
		return myClipSet;
	}

}
