package yo.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.sound.RsSoundManager;
import rs.lib.task.CompositeTask;
import rs.lib.texture.TextureAtlasLoadTask;
import rs.lib.thread.ThreadController;
import rs.lib.util.RsUtil;

import yo.app.model.AppModel;
import yo.app.view.AppGLSurfaceView;
import yo.app.view.AppView;
import yo.app.view.DebugPanelController;
import yo.host.Host;
import yo.host.model.HostModel;
import yo.host.model.options.Options;
import yo.lib.landscape.NativeLandscapes;
import yo.lib.landscape.picture.PictureLandscape;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationDelta;
import yo.lib.model.location.LocationManager;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.Landscape;

/**
 * The app inside its host. Made on the main thread; launch() has the GL thread build the model,
 * the stage with the location's landscape and the screen, then preload the landscape. Once it is
 * loaded, onAfterLaunchWaitScreenShown and onAfterStart are dispatched on the main thread. The
 * location manager is changed on the main thread only, the model and the view on the GL thread.
 */
public class App {
	public static final long RESET_TO_LIVE_DELAY_MS = 60000;
	public static final long RESET_TO_HOME_DELAY_MS = 120000;

	public final Signal onAfterLaunchWaitScreenShown = new Signal();
	public final Signal onAfterStart = new Signal();
	/**
	 * The GL thread's events and timers; AppView runs them before each frame.
	 */
	public final ThreadController glThreadController = new ThreadController();
	public TextureAtlasLoadTask tutorialAtlasTask;

	private AppAdapter myAdapter;
	private AppView myView;
	private AppModel myModel;
	private AppController myController = new AppController(this);
	private RsSoundManager mySoundManager = new RsSoundManager();
	private DebugPanelController myDebugPanelController;
	private volatile boolean myIsPreloading = true;
	private volatile boolean myIsPaused = false;
	private String myLandscapeId;

	private Runnable start = new Runnable() {
		public void run() {
			myModel = new AppModel(Host.geti().getModel().getLocationManager());
			myModel.getLocation().onChange.add(onLocationChange);
			myView.create();
			reflectPlay.run();
			updateLandscape();
		}
	};

	private Runnable reflectPlay = new Runnable() {
		public void run() {
			YoStage s = myView.getYoStage();
			if (s != null) s.setPlay(!myIsPaused);
		}
	};

	private Runnable resolveCurrentLocationAndLandscape = new Runnable() {
		public void run() {
			atomicResolveCurrentLocationAndLandscape();
		}
	};

	private Runnable resetToLive = new Runnable() {
		public void run() {
			glThreadController.queueEvent(new Runnable() {
				public void run() {
					myModel.getMomentModel().moment.goLive();
				}
			});
		}
	};

	private Runnable resetToHome = new Runnable() {
		public void run() {
			selectLocation(Location.ID_HOME);
		}
	};

	private EventListener onLocationChange = new EventListener() {
		public void onEvent(Event e) {
			if (((LocationDelta) ((DeltaEvent) e).delta).switched) updateLandscape();
		}
	};

	private EventListener onPause = new EventListener() {
		public void onEvent(Event e) {
			myIsPaused = true;
			myView.glView.queueEvent(reflectPlay);
			myView.glView.onPause();
		}
	};

	private EventListener onResume = new EventListener() {
		public void onEvent(Event e) {
			myIsPaused = false;
			stopResetTimers();
			myView.glView.onResume();
			myView.glView.queueEvent(reflectPlay);
		}
	};

	public App(AppAdapter adapter) {
		myAdapter = adapter;
		myView = new AppView(this);
		adapter.onPause.add(onPause);
		adapter.onResume.add(onResume);
	}

	public AppGLSurfaceView createGlSurfaceView() {
		myView.glView = new AppGLSurfaceView(getContext(), this, myView);
		return myView.glView;
	}

	public void launch() {
		D.p("App.launch()");
		// The home location may depend on the geo location, which this looks up.
		Host.geti().getModel().getLocationManager().apply();
		glThreadController.queueEvent(start);
	}

	public boolean isPreloading() {
		return myIsPreloading;
	}

	public AppModel getModel() {
		return myModel;
	}

	public AppView getView() {
		return myView;
	}

	public AppController getController() {
		return myController;
	}

	public AppAdapter getAdapter() {
		return myAdapter;
	}

	public RsSoundManager getSoundManager() {
		return mySoundManager;
	}

	public Context getContext() {
		return myAdapter.getContext();
	}

	/**
	 * GL thread. The manager selects the location on the main thread, then the model follows.
	 */
	public void atomicSelectLocation(final String id) {
		RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
			public void run() {
				selectLocation(id);
			}
		});
	}

	/**
	 * GL thread. Shows the landscape (a native one or a picture, else the stub) once its preload is
	 * done; a landscape asked for meanwhile replaces it.
	 */
	public void atomicSelectLandscape(final String id) {
		if (RsUtil.equal(id, myLandscapeId)) return;
		D.p("App.atomicSelectLandscape(), id=" + id);
		myLandscapeId = id;
		final YoStage stage = myView.getYoStage();
		Landscape l = NativeLandscapes.create(id);
		if (l == null && id != null && id.startsWith(HostModel.PICTURE_PREFIX)) l = new PictureLandscape(id, HostModel.getPictureFile(id));
		final Landscape landscape = l != null ? l : stage.getStubLandscape();
		final CompositeTask task = landscape.requestPreloadTask(stage);
		Runnable onLoaded = new Runnable() {
			public void run() {
				if (!RsUtil.equal(id, myLandscapeId) || myView.getYoStage() == null) {
					if (landscape != stage.getStubLandscape()) landscape.dispose();
					return;
				}
				stage.selectLandscape(landscape);
				if (myIsPreloading) afterPreload();
			}
		};
		if (task.isFinished()) {
			onLoaded.run();
			return;
		}
		task.onFinishSignal.add(onLoaded);
		if (!task.isRunning()) task.start();
	}

	/**
	 * GL thread. The model takes the manager's selected location, and the stage its landscape.
	 */
	public void atomicResolveCurrentLocationAndLandscape() {
		String id = Host.geti().getModel().getLocationManager().getSelectedId();
		if (!RsUtil.equal(id, myModel.getLocation().getLocationId())) myModel.getLocation().setLocationId(id);
		updateLandscape();
	}

	/**
	 * Main thread, on pause: if the app stays away long enough, the moment goes live.
	 */
	public void startResetToLiveTimer() {
		ThreadController main = RsSystemContext.geti().mainThreadController;
		main.removeCallbacks(resetToLive);
		main.postDelayed(resetToLive, RESET_TO_LIVE_DELAY_MS);
	}

	/**
	 * Main thread, on pause: if the app stays away long enough, home is selected again.
	 */
	public void startResetToHomeTimer() {
		ThreadController main = RsSystemContext.geti().mainThreadController;
		main.removeCallbacks(resetToHome);
		main.postDelayed(resetToHome, RESET_TO_HOME_DELAY_MS);
	}

	public void openYoWindowUnlimitedStorePage() {
		String id = "yo.app";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(HostModel.getStorePageUrl(id)));
		try {
			getContext().startActivity(intent);
		}
		catch (ActivityNotFoundException e) {
			getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
		}
	}

	/**
	 * Main thread, after the GL view was taken off the window (its GL thread ends with it).
	 */
	public void dispose() {
		myAdapter.onPause.remove(onPause);
		myAdapter.onResume.remove(onResume);
		stopResetTimers();
		if (myDebugPanelController != null) myDebugPanelController.dispose();
		myView.dispose();
		if (myModel != null) {
			myModel.getLocation().onChange.remove(onLocationChange);
			myModel.dispose();
		}
		glThreadController.dispose();
		mySoundManager.dispose();
	}

	private void stopResetTimers() {
		ThreadController main = RsSystemContext.geti().mainThreadController;
		main.removeCallbacks(resetToLive);
		main.removeCallbacks(resetToHome);
	}

	final void selectLocation(String id) {
		LocationManager man = Host.geti().getModel().getLocationManager();
		if (!RsUtil.equal(id, man.getSelectedId())) {
			man.setSelectedId(id);
			man.apply();
			Options.geti().invalidate();
		}
		glThreadController.queueEvent(resolveCurrentLocationAndLandscape);
	}

	/**
	 * The location's landscape; while the location is unknown the current one stays, or at the
	 * start the default one loads.
	 */
	private void updateLandscape() {
		String id = HostModel.resolveLandscape(myModel.getLocation().getInfo());
		if (id == null) id = myLandscapeId != null ? myLandscapeId : NativeLandscapes.DEFAULT_ID;
		atomicSelectLandscape(id);
	}

	private void afterPreload() {
		myIsPreloading = false;
		D.p("App, preload finished, landscape=" + myLandscapeId);
		dispatchOnMainThread(onAfterLaunchWaitScreenShown);
		myDebugPanelController = new DebugPanelController(this);
		myDebugPanelController.afterPreload();
		tutorialAtlasTask = new TextureAtlasLoadTask(myView.getRenderer(), "tutorial");
		tutorialAtlasTask.start();
		dispatchOnMainThread(onAfterStart);
	}

	private void dispatchOnMainThread(final Signal signal) {
		RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
			public void run() {
				signal.dispatch(null);
			}
		});
	}
}
