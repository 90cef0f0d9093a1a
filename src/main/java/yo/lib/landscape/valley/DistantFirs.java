package yo.lib.landscape.valley;

import yo.lib.stage.landscape.parts.StaticObjectPart;

/**
 * The firs on the far hills, their art following the season.
 */
public class DistantFirs extends StaticObjectPart {
	public DistantFirs() {
		super("distantFirs", 1200);
		snowInWinter = true;
	}
}
