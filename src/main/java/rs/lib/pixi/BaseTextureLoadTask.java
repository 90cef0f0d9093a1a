package rs.lib.pixi;

import java.io.IOException;

import rs.lib.RsSystemContext;
import rs.lib.task.Task;
import rs.lib.texture.TextureAtlasLoadTask;

/**
 * Loads one image from the assets on the thread that starts it.
 */
public class BaseTextureLoadTask extends Task {
	private PixiRenderer myRenderer;
	private String myPath;
	private Texture myTexture;

	public BaseTextureLoadTask(PixiRenderer renderer, String path) {
		myRenderer = renderer;
		myPath = path;
		setName(path);
	}

	protected void doStart() {
		try {
			myTexture = new Texture(TextureAtlasLoadTask.loadBaseTexture(RsSystemContext.geti().getContext().getAssets(), myRenderer, myPath));
		} catch (IOException e) {
			errorFinish(e);
			return;
		}
		done();
	}

	/**
	 * Null until loaded.
	 */
	public Texture getTexture() {
		return myTexture;
	}
}
