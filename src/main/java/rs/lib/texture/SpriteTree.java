package rs.lib.texture;

import java.util.ArrayList;
import java.util.Map;
import java.util.SortedMap;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;
import rs.lib.pixi.Sprite;

/**
 * Builds display trees from an atlas. A key with a frame of its own gives a container holding its
 * sprite; a key that is a folder of frames gives a container with a sprite per frame and a
 * container per subfolder, in name order, each named and placed as the atlas says.
 */
public class SpriteTree {
	private TextureAtlas myAtlas;

	public SpriteTree(TextureAtlas atlas) {
		myAtlas = atlas;
	}

	/**
	 * Null when the atlas holds nothing for the key.
	 */
	public DisplayObject buildDobForKey(String key) {
		if (myAtlas.myFrames.containsKey(key)) {
			DisplayObjectContainer c = new DisplayObjectContainer();
			c.name = key;
			c.addChild(build(key, key));
			return c;
		}
		if (myAtlas.myFrames.subMap(key + "/", key + "0").isEmpty()) return null;
		return build(key, key);
	}

	private DisplayObject build(String path, String name) {
		DisplayObject d;
		SortedMap<String, ?> below = myAtlas.myFrames.subMap(path + "/", path + "0");
		if (below.isEmpty()) d = new Sprite(myAtlas.createTexture(path));
		else {
			DisplayObjectContainer c = new DisplayObjectContainer();
			ArrayList<String> done = new ArrayList<String>();
			for (Map.Entry<String, ?> e : below.entrySet()) {
				String rest = e.getKey().substring(path.length() + 1);
				int slash = rest.indexOf('/');
				String child = slash == -1 ? rest : rest.substring(0, slash);
				if (done.contains(child)) continue;
				done.add(child);
				c.addChild(build(path + "/" + child, child));
			}
			d = c;
		}
		d.name = name;
		Point p = myAtlas.myOffsets.get(path);
		if (p != null) {
			d.setX(p.x);
			d.setY(p.y);
		}
		return d;
	}
}
