/*
 * Runs a bird flock on the stage ticker. While no flock is out, a countdown runs: 5 to 30 s after
 * start, then 20 to 120 s. When it ends, 3 to 7 animated clips are built from the numbered
 * share-atlas frames and launched from beyond one edge of the land. Each later tick moves every
 * bird at one shared speed until all are 200 scaled units past the other edge; then they are
 * removed and disposed, and the countdown starts again. Attach hooks the ticker and detach unhooks
 * it.
 */
package yo.lib.stage.landscape.parts;

import java.util.ArrayList;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.MovieClip;
import rs.lib.pixi.Texture;
import rs.lib.texture.TextureAtlas;
import rs.lib.util.StringUtil;

import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModelDelta;

/**
 * Now and then, by day and without precipitation, a flock of birds (the landscape_share frames
 * birdType_00, birdType_01...) crosses the land at the vector height, behind the named sibling.
 */
public class BirdsPart extends LandscapePart {
	public String birdType = "crow";
	private float myDistance;
	private float myVectorHeight = 100;
	private String myBehindName;
	private ArrayList<MovieClip> myBirds = new ArrayList<MovieClip>();
	private float mySpeed, myFlightWidth;
	private long myWaitMs;

	private EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			tick(stageModel.ticker.lastDeltaMs);
		}
	};

	public BirdsPart(float distance, String name, String behindName) {
		super(name);
		myDistance = distance;
		myBehindName = behindName;
	}

	public void setVectorHeight(float value) {
		myVectorHeight = value;
	}

	protected void doStart() {
		myWaitMs = 5000 + (long) (25000 * Math.random());
	}

	protected void doAttach() {
		placeBehind(myBehindName);
		setDistanceColorTransform(myDob, myDistance);
		stageModel.ticker.onTick.add(onTick);
	}

	protected void doDetach() {
		stageModel.ticker.onTick.remove(onTick);
		myBirds.clear();
	}

	protected void doStageModelChange(YoStageModelDelta delta) {
		if (delta.all || delta.light || delta.weather) setDistanceColorTransform(myDob, myDistance);
	}

	private void tick(long deltaMs) {
		DisplayObjectContainer c = getContentDob();
		float vs = getVectorScale();
		if (myBirds.isEmpty()) {
			myWaitMs -= deltaMs;
			// The next wait is set before the dark and precipitation check, so a skipped flock
			// waits a full new 20 to 120 s instead of retrying on the next tick.
			if (myWaitMs > 0) return;
			myWaitMs = 20000 + (long) (100000 * Math.random());
			if (stageModel.light.isDarkForHuman() || stageModel.getWeather().sky.precipitation.have()) return;
			TextureAtlas atlas = getLandscape().getShareAtlas();
			ArrayList<Texture> frames = new ArrayList<Texture>();
			// Takes frames from index 0 upward until the atlas returns null, so the frame
			// numbering must have no gap.
			for (Texture t; (t = atlas.createTexture(birdType + "_" + StringUtil.zeroPad(frames.size()))) != null; ) frames.add(t);
			if (frames.isEmpty()) return;
			myFlightWidth = getLandscape().getLand().getWidth();
			// Speed is in scaled units per second, 60 to 90 before scaling. Its sign picks the
			// direction: positive flies from left to right.
			mySpeed = (Math.random() < 0.5 ? -1 : 1) * (60 + 30 * (float) Math.random()) * vs;
			// 3 plus an int in 0..4 gives 3 to 7 birds.
			for (int i = 3 + (int) (5 * Math.random()); i > 0; i--) {
				MovieClip b = new MovieClip(frames.toArray(new Texture[frames.size()]));
				b.fps = 8;
				// A random start frame keeps the wings from beating in step.
				b.gotoAndStop((int) (frames.size() * Math.random()));
				b.play();
				float offset = (50 + 120 * (float) Math.random()) * vs;
				// Starts 50 to 170 scaled units outside the edge it leaves from: left of 0 when
				// flying right, past the land width when flying left.
				b.setX(mySpeed > 0 ? -offset : myFlightWidth + offset);
				b.setY((myVectorHeight + 40 * (float) Math.random()) * vs);
				b.setScaleX(mySpeed > 0 ? 1 : -1);
				c.addChild(b);
				myBirds.add(b);
			}
			return;
		}
		boolean gone = true;
		for (int i = 0; i < myBirds.size(); i++) {
			MovieClip b = myBirds.get(i);
			// Dividing by 1000 turns ms into seconds: at speed 75 and a 40 ms tick, a bird moves 3
			// units.
			b.setX(b.getX() + mySpeed * deltaMs / 1000);
			b.advanceTime(deltaMs);
			// gone stays true only if every bird is more than 200 scaled units beyond its exit
			// edge.
			gone &= mySpeed > 0 ? b.getX() > myFlightWidth + 200 * vs : b.getX() < -200 * vs;
		}
		if (!gone) return;
		for (MovieClip b : myBirds) {
			c.removeChild(b);
			b.dispose();
		}
		myBirds.clear();
	}
}
