/*
 * Adds seven static object parts named tree1 through tree7, each built with the value 225.0.
 */
package yo.lib.landscape.town;

import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.landscape.parts.StaticObjectPart;

public class Trees extends LandscapePart {
	private static final int COUNT = 7;

	public Trees() {
		for (int i = 0; i < COUNT; i++) {
			String name = "tree" + (i + 1);
			LandscapePart part = new StaticObjectPart(name, 225.0F);
			add(part);
		}
	}
}
