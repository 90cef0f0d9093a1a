package yo.lib.landscape.valley;

import yo.lib.stage.landscape.parts.StaticObjectPart;

/**
 * The near firs, their art following the season.
 */
public class Firs extends StaticObjectPart {
	public Firs() {
		super("firs", 100);
		snowInWinter = true;
	}
}
