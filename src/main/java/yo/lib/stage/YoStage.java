/*
 * Display root that hosts one landscape at a time inside a container, with a sun glow layer and,
 * after init(), a cover box. It owns the stage model and core textures, lazily builds the classic
 * sky and the stub landscape, and turns horse and cow texture atlases into shared movie clip sets
 * that landscapes request by role id. selectLandscape() swaps the current landscape and falls back
 * to the stub when attaching fails. doLayout() fits the landscape to the viewport and clips to the
 * overlap of stage and landscape. Scroll ratio and parallax rotation are stored here and pushed
 * into the landscape whenever they change and on each layout.
 */
package yo.lib.stage;

import java.util.ArrayList;

import rs.lib.D;
import rs.lib.DeviceProfile;
import rs.lib.Range;
import rs.lib.display.MovieClipSetSource;
import rs.lib.display.RsBox;
import rs.lib.event.Signal;
import rs.lib.font.FontStyle;
import rs.lib.pixi.MovieClip;
import rs.lib.pixi.PixiRenderer;
import rs.lib.pixi.Point;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Texture;
import rs.lib.sound.RsSoundManager;
import rs.lib.texture.TextureAtlas;
import rs.lib.texture.TextureAtlasLoadTask;
import rs.lib.util.RsUtil;
import rs.lib.util.StringUtil;

import yo.lib.animals.horse.Horse;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.stage.cover.CoverBox;
import yo.lib.stage.landscape.ILandscapeHost;
import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.landscape.StubLandscape;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.sky.ClassicSky;
import yo.lib.stage.sky.model.SkyModel;
import yo.lib.stage.sky.space.SunGlowBox;

public final class YoStage extends RsBox implements ILandscapeHost {

	public Signal onLandscapeChange = new Signal();
	private YoStageModel myModel;

	private Landscape myLandscape;
	private StubLandscape myStubLandscape;

	private PixiRenderer myRenderer;
	private YoStageCoreTextures myCoreTextures;

	private Exception myLandscapeError;

	private ClassicSky myClassicSky;
	private SunGlowBox mySunGlowBox;

	private CoverBox myCoverBox;

	private RsBox myLandscapeContainer;
	
	private boolean myIsParallaxEnabled = false;
	private Point myParallaxRotation = new Point(0, 0);
	private float myScrollXRatio = 0.5f;
	
	private Range myWidthRange = null;

	public FontStyle smallFontStyle;
	public FontStyle mediumFontStyle;
	
	/**
	 * Atlas load tasks per role, indexed like myHorseSources; filled from the core textures in
	 * init() or through setHorseAtlasTask.
	 */
	private TextureAtlasLoadTask[] myHorseAtlasTasks = new TextureAtlasLoadTask[Horse.ROLE_COUNT];

	/**
	 * Clip sets per role, built on first request and reused until doDispose releases them.
	 */
	MovieClipSetSource[] myHorseSources = new MovieClipSetSource[Horse.ROLE_COUNT];

	/**
	 * The landscape container is added before the sun glow box, so the glow sits above it; init()
	 * later adds the cover box on top of both.
	 */
	public YoStage(MomentModel mm, PixiRenderer renderer, Range widthRange, RsSoundManager soundManager) {
		myModel = new YoStageModel(mm, soundManager);

		myRenderer = renderer;
		myCoreTextures = new YoStageCoreTextures(myRenderer);
		myWidthRange = widthRange;
		
		myLandscapeContainer = new RsBox();
		addChild(myLandscapeContainer);
		
		mySunGlowBox = new SunGlowBox(this);
		addChild(mySunGlowBox);
	}

	/**
	 * Must follow the constructor. Only horse atlas tasks without an error are copied into this
	 * stage; failed ones are logged and their slot stays empty.
	 */
	public void init () {
		myCoverBox = new CoverBox(this);
		addChild(myCoverBox);
		
		getClassicSky().init();
		getSunGlowBox().init();
		for (int i = 0; i < Horse.ROLE_COUNT; i++) {
			TextureAtlasLoadTask task = getCoreTextures().horseAtlasTasks[i];
			if (task == null) continue;
			if (task.getError() == null) {
				setHorseAtlasTask(i, task);
			}
			else {
				D.severe("Horse load error...\n" + task.getError());
			}
		}
	}
	
	/**
	 * The current landscape is only detached here, not disposed; the built clip sets, model and
	 * core textures are released.
	 */
	@Override
	public final void doDispose () {
		myLandscape.detach();
		myLandscape = null;

		mySunGlowBox = null;
		myCoverBox = null; 

		for(int i = 0; i < myHorseSources.length; i++) {
			MovieClipSetSource source = myHorseSources[i];
			if (source != null) {
				source.dispose();
				myHorseSources[i] = null;
			}
		}
		
		myModel.dispose();
		myModel = null;
		
		myCoreTextures.dispose();
		myCoreTextures = null;
		
		myRenderer = null;
		
	}

	@Override
	protected void doContentPlay(boolean isPlay) {
		myModel.setPlay(isPlay);
		if (myLandscape != null) myLandscape.setPlay(isPlay);
	}

	@Override
	protected void doContentVisible (boolean value) {
		if (value) {
			//update layout
			invalidate();
		}
	}

	/**
	 * Skipped while hidden, because doContentVisible invalidates on show so layout catches up
	 * then. A landscape shorter than the stage is centred vertically: stage 800, landscape 600
	 * gives y = 400 - 300 = 100. The clip is the stage and landscape overlap; when the
	 * intersection is null the cover box keeps its old bounds.
	 */
	@Override
	protected void doLayout() {
		if (myLandscape == null) {
			D.severe("LandscapeHost.doLayout(), landscape missing");
			return;
		}
		
		if (!isContentVisible()) return;

		// Viewport and apply come first so the height read below reflects the new viewport.
		myLandscape.setViewport(myWidth, myHeight);
		myLandscape.apply();
		
		if (myLandscape.getHeight() < myHeight) {
			myLandscape.setY(myHeight / 2f - myLandscape.getHeight() / 2f);
		}
		else {
			myLandscape.setY(0);
		}
		
		reflectScrollAndParallaxToLandscape();

		Rectangle clipRect = (new Rectangle(0, 0, myWidth, myHeight)).intersection(new Rectangle(myLandscape.getX(), myLandscape.getY(), myLandscape.getWidth(), myLandscape.getHeight()));
		if (myCoverBox != null && clipRect != null) {
			myCoverBox.setBounds(clipRect);
		}
		setClipRect(clipRect);

	}

	/**
	 * Null selects the stub. The old stub is only detached so it can be reused, while any other
	 * landscape is detached and disposed; errors there are logged, not rethrown. If attaching
	 * fails, the stub is attached instead, without the info argument.
	 */
	public void selectLandscape(Landscape value) {
		if (value == null) {
			value = getStubLandscape();
		}
		if (myLandscape == value) return;

		if (myLandscape != null) {
			myLandscapeContainer.removeChild(myLandscape);
			try {
				if (myLandscape == getStubLandscape()) {
					getStubLandscape().detach();
				}
				else {
					myLandscape.detach();
					myLandscape.dispose();
				}
			} catch (Exception e) {
				D.severe("YoStage, landscape.detach(), error..." + e + ", stack trace...\n" + RsUtil.formatStackTrace(e));
			}
		}

		try {
			value.attach(this, value.info);
		} catch (Exception e) {
			// fallback to stub landscape
			D.severe("YoStage, landscape.attach(), error..." + e + ", stack trace...\n" + RsUtil.formatStackTrace(e));
			value = getStubLandscape();
			value.attach(this);

		}

		myLandscape = value;

		// model
		myModel.setLandscapeModel(value);
		
		// set current play state
		myLandscape.setPlay(myIsContentPlay);
		
		myLandscapeContainer.addChild(myLandscape);

		onLandscapeChange.dispatch(null);

		if (isContentVisible()) {
			invalidate();
			apply();
		}



	}

	/**
	 * Dispatches only when the error differs according to RsUtil.equal, so setting the same error
	 * again does not re-signal.
	 */
	public void setLandscapeError(Exception value) {
		if (!RsUtil.equal(myLandscapeError, value)) {
			myLandscapeError = value;
			onLandscapeChange.dispatch(null);
		}

	}

	public Exception getLandscapeError() {
		return myLandscapeError;
	}

	@Override
	public YoStageModel getStageModel() {
		return myModel;
	}

	@Override
	public ClassicSky getClassicSky() {
		// Built on first use from the model's sky model; the model exists from the constructor on.
		if (myClassicSky == null) {
			myClassicSky = new ClassicSky(this, myModel.getSkyModel());
		}
		return myClassicSky;
	}

	public SunGlowBox getSunGlowBox () {
		return mySunGlowBox;
	}
	
	public Landscape getLandscape() {
		return myLandscape;
	}

	
	public void setHorseAtlasTask(int id, TextureAtlasLoadTask task) {
		myHorseAtlasTasks[id] = task;
	}

	@Override
	public MovieClipSetSource getHorseSource(int id) {
		return myHorseSources[id];
	}
	
	/**
	 * A cached source is returned at once. With a finished task the atlas is requested directly;
	 * otherwise a finish listener is added and the task started if idle. Several early requests
	 * each add a listener, and the null check in onReady keeps a single source for all of them.
	 */
	@Override
	public void requestHorseSource(final int id, final MovieClipSetSource.Callback callback) {
		if (myHorseSources[id] != null) {
			callback.onReady(myHorseSources[id]);
		}
		else {
			
			final TextureAtlasLoadTask task = myHorseAtlasTasks[id];
			if (task.isFinished()) {
				requestHorseSource(id, task, callback);
			}
			else {
				task.onFinishSignal.add(new Runnable() {
					@Override
					public void run() {
						requestHorseSource(id, task, callback);
					}
				});
				if (!task.isRunning()) task.start();
			}
		}

	}
	
	final void requestHorseSource(final int id, TextureAtlasLoadTask task, final MovieClipSetSource.Callback callback) {
		task.requestAtlas(new TextureAtlasLoadTask.AtlasRequestCallback() {
			
			@Override
			public void onReady(TextureAtlas atlas, TextureAtlasLoadTask task) {
				// A source built for an earlier request is reused.
				if (myHorseSources[id] == null) myHorseSources[id] = createHorseSource(id, atlas);
				callback.onReady(myHorseSources[id]);
			}
		});

	}


	/**
	 * Id 0 uses the horse track list and id 1 the cow list. Frames are looked up as name + '_' +
	 * zero-padded index, and pivots are scaled by the ratio of the frame's dpi scale to the dpi id
	 * 1 scale; dpiId -1 keeps scale 1. A null atlas yields null.
	 */
	final MovieClipSetSource createHorseSource (int id, TextureAtlas atlas) {
		MovieClipSetSource setSource = null;
		if (atlas != null) {
			ArrayList<MovieClip> clips = new ArrayList<MovieClip>();
			Horse.TrackInfo[] tracksInfo = null;
			if (id == 0) {
				tracksInfo = Horse.HORSE_TRACKS_INFO;
			}
			else if (id == 1) {
				tracksInfo = Horse.COW_TRACKS_INFO;
			}
			
			for(int i = 0; i < tracksInfo.length; i++) {
				Horse.TrackInfo trackInfo = tracksInfo[i];
				Texture[] track = new Texture[trackInfo.nframes];
				for(int j = 0; j < trackInfo.nframes; j++) {
					track[j] = atlas.createTexture(trackInfo.name + '_' + StringUtil.zeroPad(j));
				}
				MovieClip clip = new MovieClip(track);
				clip.name = trackInfo.name;
	    	float scale = 1;
	    	int dpiId = track[0].getBaseTexture().dpiId;
	    	if (dpiId != -1) {
	    		scale = DeviceProfile.getScaleForDpiId(dpiId) / DeviceProfile.getScaleForDpiId(1);
	    	}
	    	
	    	if (id == 0) {
	    		// For example, with scale 1 the pivot is 57 * 0.5 / 2 = 14.25 by 56 * 0.5 = 28.
	    		float pivotScale = scale * 0.5f;
	    		clip.setPivotX(57 * pivotScale / 2);
	    		clip.setPivotY(56 * pivotScale);
	    		if (trackInfo.name == "turn") {
	    			clip.setPivotX(clip.getPivotX() + 22 * pivotScale / 2);
	    		}
	    		
	    	}
	    	else if (id == 1) {
	    		float pivotScale = scale * 0.25f;
	    		clip.setPivotX(59 * pivotScale);
	    		clip.setPivotY(80 * pivotScale);
	    		if (trackInfo.name == "turn") {
	    			clip.setPivotX(clip.getPivotX() + 32 * pivotScale);
	    			clip.setPivotY(clip.getPivotY() - 2 * pivotScale);
	    		}
	    	}

				
				clips.add(clip);
			}
			
			setSource = new MovieClipSetSource(clips.toArray(new MovieClip[clips.size()]));
			
		}
			
		return setSource;
	}
	
	public void setParallaxEnabled(boolean value) {
		if (myIsParallaxEnabled != value) {
			myIsParallaxEnabled = value;
			// Off, the layers go back to rest.
			if (!value) setParallaxRotation(0, 0);
		}
	}

	public boolean isParallaxEnabled() {
		return myIsParallaxEnabled;
	}

	/**
	 * Reflects to the landscape only when a component actually changes.
	 */
	public void setParallaxRotation(float x, float y) {
		if (myParallaxRotation.x != x || myParallaxRotation.y != y) {
			myParallaxRotation.x = x;
			myParallaxRotation.y = y;
			reflectScrollAndParallaxToLandscape();
		}
	}

	public void setScrollXRatio(float value) {
		if (myScrollXRatio != value) {
			myScrollXRatio = value;
			reflectScrollAndParallaxToLandscape();
		}
	}

	public float getScrollXRatio() {
		return myScrollXRatio;
	}
	
	/**
	 * Does nothing without a landscape or while its width is 0; doLayout calls this again after
	 * apply, so values set earlier still reach the landscape. The sun glow box is moved to the sky
	 * model's position.
	 */
	private void reflectScrollAndParallaxToLandscape() {
		if (myLandscape != null && myLandscape.getWidth() != 0) {
			myLandscape.setParallaxRotation(myParallaxRotation.x, myParallaxRotation.y);
			myLandscape.setScrollXRatio(myScrollXRatio);
			
			SkyModel skyModel = myModel.getSkyModel();
			mySunGlowBox.setX(skyModel.getX());
			mySunGlowBox.setY(skyModel.getY());
		}
	}
	
	/**
	 * Created once and reused across selections, which is why selectLandscape only detaches it.
	 */
	public StubLandscape getStubLandscape () {
		if (myStubLandscape == null) {
			myStubLandscape = new StubLandscape(this);
		}
		return myStubLandscape;
	}
	
	public CoverBox getCoverBox () {
		return myCoverBox;
	}

	public PixiRenderer getRenderer() {
		return myRenderer;
	}
	
	public YoStageCoreTextures getCoreTextures() {
		return myCoreTextures;
	}

	public YoStageModel getModel() {
		return myModel;
	}

	public Range getWidthRange() {
		return myWidthRange;
	}
	
	
	
}
