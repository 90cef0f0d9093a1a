package yo.lib.stage.landscape;

import rs.lib.display.RsBox;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Rectangle;
import rs.lib.task.CompositeTask;
import rs.lib.task.Task;
import rs.lib.task.TaskEvent;
import rs.lib.texture.SpriteTree;
import rs.lib.texture.TextureAtlas;

import yo.lib.stage.YoStage;
import yo.lib.stage.YoStageCoreTextures;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.model.YoStageModelDelta;

/**
 * A scene of parts under the root part: the land part, whose content is scaled to the viewport
 * height, and others such as the sky. requestPreloadTask(stage) initialises it (doInit builds the
 * parts) and gathers the loads of the stage textures and the parts; attach() runs that task if it
 * has not run, then starts and attaches the parts. The land part's sprite tree is the
 * landscape_share atlas. The landscape plays unless setPlay(false).
 */
public class Landscape extends RsBox {
	public LandscapeInfo info;
	public float pixelsPerMeter = 1;
	protected LandscapePart myRootPart;
	protected LandscapePart myLandPart;
	private ILandscapeHost myHost;
	private CompositeTask myPreloadTask;
	private TextureAtlas myShareAtlas;
	private boolean myIsInited;
	private boolean myIsAttached;
	private float myParallaxFocalLength = 1;
	private float myParallaxDistanceToLand = 1000;
	private float myParallaxMaxShiftX, myParallaxMaxShiftY, myParallaxRotationX, myParallaxRotationY;
	private float myScrollXRatio = 0.5f;
	private float myViewportWidth, myViewportHeight, myLandWidth, myLandHeight;

	private EventListener onStageModelChange = new EventListener() {
		public void onEvent(Event e) {
			myRootPart.stageModelChange((YoStageModelDelta) ((DeltaEvent) e).delta);
		}
	};

	public Landscape() {
		myIsPlay = true;
		myRootPart = new LandscapePart();
		myRootPart.setLandscape(this);
		myLandPart = new LandscapePart("land");
		myRootPart.add(myLandPart);
	}

	/**
	 * Builds the parts; the stage model is known by then.
	 */
	protected void doInit() {
	}

	public CompositeTask requestPreloadTask(YoStage stage) {
		if (myPreloadTask != null) return myPreloadTask;
		myHost = stage;
		if (!myIsInited) {
			myIsInited = true;
			doInit();
		}
		final YoStageCoreTextures textures = stage.getCoreTextures();
		CompositeTask task = new CompositeTask();
		task.setName("LandscapePreload");
		task.add(textures.requestLoadTask());
		myRootPart.contributePreloadTask(task, stage);
		task.onFinishCallback = new Task.OnFinishListener() {
			public void onFinish(TaskEvent event) {
				myShareAtlas = textures.landscapeShareAtlasTask.getAtlas();
				if (myShareAtlas != null) myLandPart.spriteTree = new SpriteTree(myShareAtlas);
			}
		};
		myPreloadTask = task;
		return task;
	}

	public void attach(ILandscapeHost host) {
		attach(host, null);
	}

	/**
	 * Throws when the preload fails or is still running.
	 */
	public void attach(ILandscapeHost host, LandscapeInfo info) {
		this.info = info;
		CompositeTask task = requestPreloadTask((YoStage) host);
		myHost = host;
		if (!task.isFinished() && !task.isRunning()) task.start();
		if (!task.isSuccess()) throw new RuntimeException("Landscape preload failed, " + task, task.getError());
		myRootPart.start();
		myRootPart.attach();
		Rectangle r = myLandPart.getContentDob().getLocalBounds();
		myLandWidth = r.x + r.width;
		myLandHeight = r.y + r.height;
		myIsAttached = true;
		getStageModel().onChange.add(onStageModelChange);
		myRootPart.reflectPlay();
		reflectParallax();
		invalidate();
	}

	public void detach() {
		if (!myIsAttached) return;
		myIsAttached = false;
		getStageModel().onChange.remove(onStageModelChange);
		myRootPart.detach();
	}

	public void dispose() {
		if (isDisposed()) return;
		detach();
		myRootPart.dispose();
		super.dispose();
	}

	protected void doContentPlay(boolean value) {
		myRootPart.reflectPlay();
	}

	public boolean isContentPlay() {
		return myIsContentPlay;
	}

	public void setViewport(float width, float height) {
		if (myViewportWidth == width && myViewportHeight == height) return;
		myViewportWidth = width;
		myViewportHeight = height;
		invalidate();
	}

	/**
	 * The land is scaled to the viewport height; the landscape is as wide as the scaled land (the
	 * viewport without land) and as high as the viewport.
	 */
	protected void doLayout() {
		if (!myIsAttached) return;
		float s = myLandHeight > 0 ? myViewportHeight / myLandHeight : 1;
		DisplayObject land = myLandPart.getContentDob();
		land.setScaleX(s);
		land.setScaleY(s);
		myWidth = myLandWidth > 0 ? myLandWidth * s : myViewportWidth;
		myHeight = myViewportHeight;
		setX((myViewportWidth - myWidth) * myScrollXRatio);
		myRootPart.layout();
	}

	/**
	 * 0 shows the left edge, 1 the right one.
	 */
	public void setScrollXRatio(float value) {
		myScrollXRatio = value;
		setX((myViewportWidth - myWidth) * value);
		if (myIsAttached) myRootPart.layout();
	}

	public void setParallaxRotation(float x, float y) {
		myParallaxRotationX = x;
		myParallaxRotationY = y;
		reflectParallax();
	}

	void reflectParallax() {
		if (myIsAttached) myRootPart.reflectParallax(0, 0);
	}

	/**
	 * Shift of a part at the distance against the land plane, in vector units times the scale.
	 */
	float findParallaxShift(float distance, boolean vertical) {
		float k = getVectorScale() * myParallaxFocalLength * (myParallaxDistanceToLand / distance - 1);
		return vertical ? myParallaxRotationY * myParallaxMaxShiftY * k : myParallaxRotationX * myParallaxMaxShiftX * k;
	}

	public void setParallaxFocalLength(float value) {
		myParallaxFocalLength = value;
	}

	public void setParallaxDistanceToLand(float value) {
		myParallaxDistanceToLand = value;
	}

	/**
	 * Shift of a part at half the land distance for a full rotation, in vector units.
	 */
	public void setParallaxRotationLandMaxShift(float x, float y) {
		myParallaxMaxShiftX = x;
		myParallaxMaxShiftY = y;
	}

	/**
	 * Scale of the art as once drawn in Flash; the PNG art here is already in vector units.
	 */
	public void setFlashScale(float value) {
	}

	/**
	 * Art pixels per vector unit; the art is drawn in vector units.
	 */
	public float getVectorScale() {
		return 1;
	}

	/**
	 * Asset folder of this landscape's own art.
	 */
	public String getArtDir() {
		return getStageModel().clipDir + "/landscape/" + info.id;
	}

	/**
	 * The landscape_share atlas, once preloaded.
	 */
	public TextureAtlas getShareAtlas() {
		return myShareAtlas;
	}

	public ILandscapeHost getHost() {
		return myHost;
	}

	public YoStageModel getStageModel() {
		return myHost.getStageModel();
	}

	public LandscapePart getRootPart() {
		return myRootPart;
	}

	public LandscapePart getLand() {
		return myLandPart;
	}
}
