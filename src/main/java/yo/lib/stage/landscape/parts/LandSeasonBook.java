package yo.lib.stage.landscape.parts;

import yo.lib.model.location.climate.SeasonMap;

/**
 * Season book of the land: snow-covered art in winter, the summer art the rest of the year.
 */
public class LandSeasonBook extends SeasonBook {
	public LandSeasonBook(String name) {
		super(name);
		mySeasonTreeIds = new String[] {SeasonMap.SEASON_WINTER, SeasonMap.SEASON_SUMMER, SeasonMap.SEASON_SUMMER, SeasonMap.SEASON_SUMMER};
	}
}
