package yo.lib.landscape.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import rs.lib.pixi.Sprite;
import rs.lib.pixi.Texture;
import rs.lib.task.CompositeTask;
import rs.lib.task.Task;

import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.landscape.LandscapeInfo;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.sky.ClassicSkyLandscapePart;

/**
 * A picture file as the land in front of the sky, covering the stage. The preload fails when the
 * file is missing or not an image.
 */
public class PictureLandscape extends Landscape {
	private File myFile;
	private Texture myTexture;

	public PictureLandscape(String id, File file) {
		info = new LandscapeInfo(id);
		myFile = file;
	}

	protected void doInit() {
		myRootPart.add(new ClassicSkyLandscapePart("sky", "land"));
		myLandPart.add(new LandscapePart() {
			private Sprite mySprite;

			protected void doContributePreloadTask(CompositeTask task, final YoStage stage) {
				task.add(new Task() {
					protected void doStart() {
						try {
							InputStream in = new FileInputStream(myFile);
							try {
								Bitmap b = BitmapFactory.decodeStream(in);
								if (b == null) throw new IOException("Not an image: " + myFile);
								myTexture = new Texture(stage.getRenderer().createBaseTexture(b));
							}
							finally {
								in.close();
							}
						} catch (IOException e) {
							errorFinish(e);
							return;
						}
						done();
					}
				});
			}

			protected void doAttach() {
				mySprite = new Sprite(myTexture);
				getContentDob().addChild(mySprite);
			}

			protected void doDetach() {
				getContentDob().removeChild(mySprite);
			}

			protected void doDispose() {
				myTexture.dispose();
			}
		});
	}

	/**
	 * The land is scaled to the viewport height; a picture narrower than the viewport gets a
	 * viewport as high as it needs to be as wide, and its bottom is cut off.
	 */
	public void setViewport(float width, float height) {
		super.setViewport(width, Math.max(height, width * myTexture.getHeight() / myTexture.getWidth()));
	}
}
