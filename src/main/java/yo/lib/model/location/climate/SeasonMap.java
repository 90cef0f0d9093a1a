package yo.lib.model.location.climate;

import java.util.Date;

/**
 * Season of a place by month: meteorological seasons (winter from December in the north),
 * shifted by half a year south of the equator.
 */
public class SeasonMap {
	public static final String SEASON_WINTER = "winter";
	public static final String SEASON_SPRING = "spring";
	public static final String SEASON_SUMMER = "summer";
	public static final String SEASON_AUTUMN = "autumn";
	private static final String[] SEASONS = {SEASON_WINTER, SEASON_SPRING, SEASON_SUMMER, SEASON_AUTUMN};

	/**
	 * @param localDay a date whose month is the local month
	 */
	public static String getSeasonId(Date localDay, double latitude) {
		int i = (localDay.getMonth() + 1) % 12 / 3;
		if (latitude < 0) i = (i + 2) % 4;
		return SEASONS[i];
	}
}
