package rs.lib.texture;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import rs.lib.RsSystemContext;
import rs.lib.pixi.BaseTexture;
import rs.lib.pixi.PixiRenderer;
import rs.lib.pixi.Point;
import rs.lib.task.Task;

/**
 * Loads the atlas in the asset folder path (see TextureAtlas) on the thread that starts it. A
 * folder without images finishes with an error.
 */
public class TextureAtlasLoadTask extends Task {
	public interface AtlasRequestCallback {
		void onReady(TextureAtlas atlas, TextureAtlasLoadTask task);
	}

	public int dpiId = -1;
	public int filtering = 1;
	private PixiRenderer myRenderer;
	private String myPath;
	private TextureAtlas myAtlas;
	private ArrayList<AtlasRequestCallback> myRequests = new ArrayList<AtlasRequestCallback>();

	public TextureAtlasLoadTask(PixiRenderer renderer, String path) {
		myRenderer = renderer;
		myPath = path;
		setName(path);
	}

	protected void doStart() {
		try {
			TextureAtlas atlas = load(myRenderer, myPath, dpiId, filtering);
			if (atlas.isEmpty()) throw new IOException("Atlas missing: " + myPath);
			myAtlas = atlas;
			done();
		} catch (IOException e) {
			errorFinish(e);
		}
		callRequests();
	}

	/**
	 * The callback gets the atlas, null after an error, once the task has finished; the task is
	 * started if it is not running.
	 */
	public void requestAtlas(AtlasRequestCallback callback) {
		if (isFinished()) {
			callback.onReady(myAtlas, this);
			return;
		}
		myRequests.add(callback);
		if (!isRunning()) start();
	}

	private void callRequests() {
		ArrayList<AtlasRequestCallback> list = myRequests;
		myRequests = new ArrayList<AtlasRequestCallback>();
		for (int i = 0; i < list.size(); i++) list.get(i).onReady(myAtlas, this);
	}

	public TextureAtlas getAtlas() {
		return myAtlas;
	}

	/**
	 * Reads every PNG below the asset folder path; base textures come from the renderer when one is
	 * given.
	 */
	public static TextureAtlas load(PixiRenderer renderer, String path, int dpiId, int filtering) throws IOException {
		TextureAtlas atlas = new TextureAtlas();
		loadFolder(RsSystemContext.geti().getContext().getAssets(), renderer, path, "", atlas, dpiId, filtering);
		return atlas;
	}

	/**
	 * Entries may come as names (folders listed in turn) or as paths below dir (Robolectric).
	 */
	private static void loadFolder(AssetManager am, PixiRenderer renderer, String dir, String rawPrefix, TextureAtlas atlas, int dpiId, int filtering) throws IOException {
		String[] names = am.list(dir);
		for (int i = 0; i < names.length; i++) {
			String n = names[i];
			if (!n.endsWith(".png")) {
				loadFolder(am, renderer, dir + "/" + n, rawPrefix + n + "/", atlas, dpiId, filtering);
				continue;
			}
			String[] segments = (rawPrefix + n.substring(0, n.length() - 4)).split("/");
			String path = "";
			for (int j = 0; j < segments.length; j++) {
				String seg = segments[j];
				int at = seg.indexOf('@');
				path += (j == 0 ? "" : "/") + (at == -1 ? seg : seg.substring(0, at));
				if (at != -1) {
					String[] xy = seg.substring(at + 1).split(",");
					atlas.myOffsets.put(path, new Point(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])));
				}
			}
			BaseTexture t = loadBaseTexture(am, renderer, dir + "/" + n);
			t.dpiId = dpiId;
			t.filtering = filtering;
			atlas.add(path, t);
		}
	}

	public static BaseTexture loadBaseTexture(AssetManager am, PixiRenderer renderer, String path) throws IOException {
		InputStream in = am.open(path);
		try {
			Bitmap b = BitmapFactory.decodeStream(in);
			if (b == null) throw new IOException("Not an image: " + path);
			return renderer != null ? renderer.createBaseTexture(b) : new BaseTexture(b);
		}
		finally {
			in.close();
		}
	}
}
