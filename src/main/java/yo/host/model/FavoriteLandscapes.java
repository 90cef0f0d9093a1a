package yo.host.model;

import java.util.ArrayList;
import java.util.Arrays;

import yo.lib.landscape.NativeLandscapes;

/**
 * Landscape ids offered by the landscape organizer.
 */
public class FavoriteLandscapes {
	public ArrayList<String> getIds() {
		return new ArrayList<String>(Arrays.asList(NativeLandscapes.IDS));
	}
}
