package rs.lib.texture;

import java.util.HashMap;
import java.util.TreeMap;

import rs.lib.pixi.BaseTexture;
import rs.lib.pixi.Point;
import rs.lib.pixi.Sprite;
import rs.lib.pixi.Texture;

/**
 * Named frames, loaded from an asset folder by TextureAtlasLoadTask: each PNG is a frame named by
 * its path below the folder without ".png", e.g. "Bus/wheel1". A file or folder name may end in
 * "@x,y", the place of that part in its parent (see SpriteTree); the suffix is not part of the name.
 */
public class TextureAtlas {
	TreeMap<String, Texture> myFrames = new TreeMap<String, Texture>();
	HashMap<String, Point> myOffsets = new HashMap<String, Point>();

	/**
	 * Null when the atlas has no such frame.
	 */
	public Texture createTexture(String name) {
		Texture t = myFrames.get(name);
		return t == null ? null : new Texture(t.getBaseTexture(), t.frame);
	}

	/**
	 * A sprite of the frame, or null when the atlas has no such frame.
	 */
	public Sprite createImage(String name) {
		Texture t = createTexture(name);
		return t == null ? null : new Sprite(t);
	}

	public boolean isEmpty() {
		return myFrames.isEmpty();
	}

	void add(String path, BaseTexture texture) {
		myFrames.put(path, new Texture(texture));
	}

	public void dispose() {
		for (Texture t : myFrames.values()) t.getBaseTexture().dispose();
		myFrames.clear();
	}
}
