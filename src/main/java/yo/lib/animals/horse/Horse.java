package yo.lib.animals.horse;

/**
 * Grazing animals of the valley: roles (0 horse, 1 cow) and the tracks of their atlases, frame j
 * of a track named name_jj.
 */
public class Horse {
	public static final int ROLE_COUNT = 2;

	public static class TrackInfo {
		public final String name;
		public final int nframes;

		public TrackInfo(String name, int nframes) {
			this.name = name;
			this.nframes = nframes;
		}
	}

	public static final TrackInfo[] HORSE_TRACKS_INFO = {new TrackInfo("walk", 8), new TrackInfo("eat", 6), new TrackInfo("turn", 5)};
	public static final TrackInfo[] COW_TRACKS_INFO = {new TrackInfo("walk", 8), new TrackInfo("eat", 6), new TrackInfo("turn", 5)};
}
