package rs.lib.sound;

/**
 * Short sounds by asset path without ".ogg", played through the manager's SoundPool.
 */
public class RsSoundPool {
	/**
	 * One playing of a sound: loop counts the repeats (-1 forever), pan runs from -1 (left) to 1.
	 */
	public static class Sound {
		public String path;
		public int loop = 0;
		public float pan = 0;
		public float volume = 1;
		private RsSoundPool myPool;

		Sound(RsSoundPool pool, String path) {
			myPool = pool;
			this.path = path;
		}

		public void start() {
			myPool.myManager.play(this);
		}
	}

	private RsSoundManager myManager;

	public RsSoundPool(RsSoundManager manager) {
		myManager = manager;
	}

	public Sound requestSound(String path) {
		return new Sound(this, path);
	}
}
