package yo.lib.landscape.town;

import yo.lib.stage.landscape.parts.StaticObjectPart;

/**
 * The monument in the park, snow-covered in winter.
 */
public class Monument extends StaticObjectPart {
	public Monument(String name) {
		super(name, 300);
		snowInWinter = true;
	}
}
