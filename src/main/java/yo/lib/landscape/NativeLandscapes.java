package yo.lib.landscape;

import yo.lib.landscape.town.TownLandscape;
import yo.lib.landscape.valley.ValleyLandscape;
import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.landscape.LandscapeInfo;

/**
 * The landscapes built into the app, by id.
 */
public class NativeLandscapes {
	public static final String TOWN = "town";
	public static final String VALLEY = "valley";
	public static final String[] IDS = {TOWN, VALLEY};
	public static final String DEFAULT_ID = TOWN;

	/**
	 * A new landscape with its info, null for an id that is not native.
	 */
	public static Landscape create(String id) {
		Landscape l = TOWN.equals(id) ? new TownLandscape() : VALLEY.equals(id) ? new ValleyLandscape() : null;
		if (l != null) l.info = new LandscapeInfo(id);
		return l;
	}
}
