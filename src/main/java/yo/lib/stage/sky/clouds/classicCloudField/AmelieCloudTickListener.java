/*
 * On each timer tick, sets the cloud's elapsed time and refreshes its fades, then scales it to the
 * scatter image's height with optional flips. It also sways the rotation by up to myAngleAmplitude
 * degrees around the center pivot and bobs y by 2 px at twice the sway frequency.
 */
package yo.lib.stage.sky.clouds.classicCloudField;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class AmelieCloudTickListener implements EventListener {

	final private AmelieCloud cloud;

	AmelieCloudTickListener(AmelieCloud cloud) {
		this.cloud = cloud;
	}

	@Override
	public void onEvent(Event event) {
		cloud.myMs = System.currentTimeMillis() - cloud.myStartMs;
		cloud.updateColorTransform();
		
		float scaleX = cloud.myFlipX ? -1.0f : 1.0f;
		float scaleY = cloud.myFlipY ? -1.0f : 1.0f;
		// The scale matches the clip's unscaled height to the scatter image's current height, and
		// a flip negates that axis.
		float cloudScale = cloud.myCloud.image.getHeight() / cloud.myHeight;
		scaleX *= cloudScale;
		scaleY *= cloudScale;
		cloud.setScaleX(scaleX);
		cloud.setScaleY(scaleY);
		cloud.setPivotX(cloud.myWidth / 2);
		cloud.setPivotY(cloud.myHeight / 2);
		float x = cloud.myWidth / 2;
		float y = cloud.myHeight / 2;

		// For example, with amplitude 2 at myMs 1571, sin is about 1, giving 2 degrees or about
		// 0.035 radians.
		float angleDeg = (float) (cloud.myAngleAmplitude * Math.sin(cloud.myMs / 1000.0f));
		cloud.setRotation((float) (angleDeg * Math.PI / 180));

		y += (float) (2 * Math.sin(2 * cloud.myMs / 1000.0f));
		cloud.setX(x);
		cloud.setY(y);
	}
};
