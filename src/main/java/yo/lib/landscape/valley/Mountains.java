package yo.lib.landscape.valley;

import yo.lib.stage.landscape.parts.StaticObjectPart;

/**
 * The mountains on the horizon, their art following the season.
 */
public class Mountains extends StaticObjectPart {
	public Mountains() {
		super("mountains", 5000);
		snowInWinter = true;
	}
}
