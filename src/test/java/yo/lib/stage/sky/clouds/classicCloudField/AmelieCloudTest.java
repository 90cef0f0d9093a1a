/*
 * Checks that an AmelieCloud crossfades against its cloud: at each sampled time the clip's alpha
 * and the cloud image's alpha add up to one. The test sets the elapsed-time field directly, calls
 * updateColorTransform, and reads index 3 of each colour transform.
 */
package yo.lib.stage.sky.clouds.classicCloudField;

import static org.junit.Assert.*;

import org.junit.Test;

import rs.lib.pixi.BaseTexture;
import rs.lib.pixi.MovieClip;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Sprite;
import rs.lib.pixi.Texture;
import rs.lib.thread.ThreadController;

public class AmelieCloudTest {
	@Test
	public void scatterImageFadesAgainstTheMorph() {
		ThreadController controller = new ThreadController();
		controller.bind();
		Texture t = new Texture(new BaseTexture(null), new Rectangle(0, 0, 10, 10));
		ClassicCumulusCloud cloud = new ClassicCumulusCloud(new ClassicCloudField(null), new Sprite(t), 1);
		AmelieCloud amelie = new AmelieCloud(cloud, new MovieClip(new Texture[] {t}));
		// A quarter into the fade in, and a quarter left of the fade out
		for (long ms : new long[] {500, 15000 + 1500}) {
			amelie.myMs = ms;
			amelie.updateColorTransform();
			assertEquals(0.25f, amelie.getClipSet().requestColorTransform()[3], 1e-4);
			assertEquals(0.75f, cloud.image.requestColorTransform()[3], 1e-4);
		}
		controller.dispose();
	}
}
