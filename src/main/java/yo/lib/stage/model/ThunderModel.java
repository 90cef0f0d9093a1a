package yo.lib.stage.model;

/**
 * Lightning flashes while the weather has a thunderstorm: a flash lasts FLASH_MS with a flicker,
 * then the next comes 2 to 15 s later, on the stage ticker.
 */
public class ThunderModel {
	public static final long FLASH_MS = 400;
	private YoStageModel myModel;
	private boolean myHave;
	private long myFlashMs = -1;
	private long myWaitMs = 3000;

	ThunderModel(YoStageModel model) {
		myModel = model;
	}

	void update() {
		myHave = myModel.getWeather().sky.thunderstorm.have();
		if (!myHave && myFlashMs != -1) {
			myFlashMs = -1;
			myModel.onThunderChange();
		}
	}

	void tick(long deltaMs) {
		if (!myHave) return;
		if (myFlashMs == -1) {
			myWaitMs -= deltaMs;
			if (myWaitMs > 0) return;
			myFlashMs = 0;
		}
		else {
			myFlashMs += deltaMs;
			if (myFlashMs > FLASH_MS) {
				myFlashMs = -1;
				myWaitMs = 2000 + (long) (13000 * Math.random());
			}
		}
		myModel.onThunderChange();
	}

	public boolean isFlash() {
		return myFlashMs != -1;
	}

	/**
	 * 1 when the flash starts, fading to 0, with a dip in the middle; 0 without a flash.
	 */
	public float findFlashCoverAlpha() {
		if (myFlashMs == -1) return 0;
		float p = myFlashMs / (float) FLASH_MS;
		return Math.max(0, 1 - p) * (p > 0.3f && p < 0.5f ? 0.4f : 1);
	}
}
