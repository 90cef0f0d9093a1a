package yo.lib.landscape.town;

import yo.lib.stage.landscape.parts.StaticObjectPart;

/**
 * The monument in the park, snow-covered in winter.
 */
public class Monument extends StaticObjectPart {
	public static final float DISTANCE = 300;

	public Monument(String name) {
		super(name, DISTANCE);
		snowInWinter = true;
	}
}
