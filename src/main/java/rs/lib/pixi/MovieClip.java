package rs.lib.pixi;

/**
 * A sprite that shows one of its frames. While playing, advanceTime moves through the frames at
 * fps, from the last back to the first.
 */
public class MovieClip extends Sprite {
	public float fps = 24;
	private Texture[] myFrames;
	private int myFrame = 0;
	private boolean myIsPlaying = false;
	private float myTime = 0;

	public MovieClip(Texture[] frames) {
		super(frames[0]);
		myFrames = frames;
	}

	public void gotoAndStop(int frame) {
		myIsPlaying = false;
		myTime = 0;
		setFrame(frame);
	}

	public void play() {
		myIsPlaying = true;
	}

	public void advanceTime(float ms) {
		if (!myIsPlaying) return;
		myTime += ms;
		float frameMs = 1000 / fps;
		while (myTime >= frameMs) {
			myTime -= frameMs;
			setFrame((myFrame + 1) % myFrames.length);
		}
	}

	private void setFrame(int frame) {
		myFrame = frame;
		setTexture(myFrames[frame]);
	}
}
