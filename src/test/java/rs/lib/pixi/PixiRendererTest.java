package rs.lib.pixi;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;
import android.graphics.Color;

import rs.lib.color.CtvUtil;
import rs.lib.display.RsBox;

@RunWith(RobolectricTestRunner.class)
public class PixiRendererTest {
	@Test
	public void spritesLandAsPixels() {
		PixiRenderer renderer = new PixiRenderer();
		renderer.setSize(60, 30);
		Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		Texture t = new Texture(renderer.createBaseTexture(red));
		Stage stage = new Stage();
		Sprite s = new Sprite(t);
		s.setX(10);
		s.setY(5);
		s.setScaleX(2);
		s.setScaleY(2);
		stage.addChild(s);
		Quad q = new Quad();
		q.setSize(10, 10);
		q.setX(30);
		q.setColor(0x00ff00);
		q.setAlpha(0.5f);
		stage.addChild(q);
		RsBox clip = new RsBox();
		clip.setX(45);
		clip.setClipRect(new Rectangle(0, 0, 5, 30));
		Sprite blue = new Sprite(t);
		blue.setScaleX(3);
		float[] v = CtvUtil.createVector();
		CtvUtil.fillVectorWithLightAndCover(v, 0xffffff, 0xff0000ff);
		blue.setColorTransform(v);
		clip.addChild(blue);
		stage.addChild(clip);
		Sprite hidden = new Sprite(t);
		hidden.setY(20);
		hidden.setVisible(false);
		stage.addChild(hidden);
		assertNull(renderer.getLastFrame());
		renderer.render(stage);
		Bitmap f = renderer.getLastFrame();
		assertEquals(Color.RED, f.getPixel(11, 6));
		assertEquals(Color.RED, f.getPixel(17, 12));
		assertEquals(Color.BLACK, f.getPixel(19, 6));
		int g = f.getPixel(35, 5);
		assertEquals(0, Color.red(g));
		assertEquals(128, Color.green(g), 2);
		assertEquals(Color.BLUE, f.getPixel(46, 2));
		assertEquals(Color.BLACK, f.getPixel(52, 2));
		assertEquals(Color.BLACK, f.getPixel(1, 21));
	}
}
