/*
 * Launches the app in a sideways phone configuration and lets it run for four seconds. It then
 * prints the launch log, the screen's control tree and the stage's display tree, and writes the
 * renderer's last frame to a PNG file. Both trees are read on the GL thread through onGl. The
 * finally block stops the run even when a step fails.
 */
package yo.app;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rs.lib.D;
import rs.lib.controls.RsControl;
import rs.lib.display.DisplayTrace;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

import yo.lib.stage.YoStage;

/**
 * The start (README): the app launched as on a phone held sideways, run for a few seconds; prints
 * the launch log, the screen's controls and the stage's display tree, and saves the last frame to
 * target/app-frame.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class AppStart {
	@Test
	public void start() throws Exception {
		final AppRun run = new AppRun();
		try {
			final App app = run.start(null);
			run.run(4000);
			System.out.println("=== launch log\n" + D.log);
			System.out.println("=== screen controls\n" + run.onGl(new Callable<String>() {
				public String call() {
					return formatControls(app.getView().screen, "");
				}
			}));
			System.out.println("=== stage\n" + run.onGl(new Callable<String>() {
				public String call() {
					return DisplayTrace.format(app.getView().getStage());
				}
			}));
			// Read off the GL thread, after the dumps have returned.
			Bitmap frame = app.getView().getRenderer().getLastFrame();
			File file = new File("target/app-frame.png");
			FileOutputStream out = new FileOutputStream(file);
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("=== last frame " + frame.getWidth() + "x" + frame.getHeight() + " saved to " + file);
		}
		finally {
			run.stop();
		}
	}

	/**
	 * Walks the tree recursively. It returns nothing for a YoStage, because the stage is printed
	 * separately. Only RsControl nodes print a line and add indentation, so other containers pass
	 * their children through at the same depth.
	 */
	private static String formatControls(DisplayObject d, String indent) {
		if (d instanceof YoStage) return "";
		String s = "";
		if (d instanceof RsControl) {
			s = indent + d + " x=" + d.getX() + " y=" + d.getY() + " w=" + d.getWidth() + " h=" + d.getHeight() + (d.isVisible() ? "" : " hidden") + "\n";
			indent += "  ";
		}
		if (d instanceof DisplayObjectContainer) {
			for (DisplayObject c : ((DisplayObjectContainer) d).children) s += formatControls(c, indent);
		}
		return s;
	}
}
