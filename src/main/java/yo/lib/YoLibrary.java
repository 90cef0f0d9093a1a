package yo.lib;

import rs.lib.texture.TextureAtlas;

/**
 * Resources of the library shared on one thread (the GL thread): the ui atlas, set by whoever
 * loads it before the theme is built.
 */
public class YoLibrary {
	private static final ThreadLocal<YoLibrary> ourThreadInstance = new ThreadLocal<YoLibrary>();

	public static YoLibrary getThreadInstance() {
		YoLibrary l = ourThreadInstance.get();
		if (l == null) {
			l = new YoLibrary();
			ourThreadInstance.set(l);
		}
		return l;
	}

	public TextureAtlas uiAtlas;
}
