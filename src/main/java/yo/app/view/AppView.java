package yo.app.view;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import rs.lib.D;
import rs.lib.controls.UiManager;
import rs.lib.pixi.PixiRenderer;
import rs.lib.pixi.Stage;
import rs.lib.texture.TextureAtlasLoadTask;

import yo.app.App;
import yo.app.view.screen.AppScreen;
import yo.host.view.YoTheme;
import yo.lib.YoLibrary;
import yo.lib.stage.YoStage;

/**
 * The app's view: the GL view and, on the GL thread, the renderer stand-in, the stage with the
 * theme, and the screen over the YoStage. As the GL view's renderer it binds the GL thread, follows
 * the surface size and, each frame, runs the GL thread's events and timers, ticks the stage model
 * and draws; nothing is drawn while the app preloads.
 */
public class AppView implements GLSurfaceView.Renderer {
	public AppGLSurfaceView glView;
	public AppScreen screen;
	/**
	 * Frames drawn so far
	 */
	public volatile int frameCount;
	private App myApp;
	private Stage myStage;
	private PixiRenderer myRenderer;
	private YoStage myYoStage;
	private int myWidth;
	private int myHeight;
	private volatile boolean myIsDisposed;

	public AppView(App app) {
		myApp = app;
	}

	/**
	 * GL thread, once the model exists.
	 */
	public void create() {
		myRenderer = new PixiRenderer();
		myRenderer.setSize(myWidth, myHeight);
		myStage = Stage.getThreadInstance();
		UiManager ui = myStage.getUiManager();
		ui.dpiScale = myApp.getContext().getResources().getDisplayMetrics().density;
		YoLibrary lib = YoLibrary.getThreadInstance();
		if (lib.uiAtlas == null) {
			TextureAtlasLoadTask task = new TextureAtlasLoadTask(myRenderer, "ui");
			task.start();
			if (task.getError() != null) D.severe("ui atlas load failed, " + task.getError());
			lib.uiAtlas = task.getAtlas();
		}
		ui.theme = new YoTheme(ui);
		myYoStage = new YoStage(myApp.getModel().getMomentModel(), myRenderer, null, myApp.getSoundManager());
		screen = new AppScreen(myApp, myYoStage);
		screen.setSize(myWidth, myHeight);
		myStage.addChild(screen);
		myYoStage.init();
	}

	public Stage getStage() {
		return myStage;
	}

	public YoStage getYoStage() {
		return myYoStage;
	}

	public PixiRenderer getRenderer() {
		return myRenderer;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		myApp.glThreadController.bind();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		myWidth = width;
		myHeight = height;
		if (myRenderer != null) myRenderer.setSize(width, height);
		if (screen != null) screen.setSize(width, height);
	}

	public void onDrawFrame(GL10 gl) {
		if (myIsDisposed) return;
		myApp.glThreadController.runQueue();
		if (screen == null || myApp.isPreloading()) return;
		myYoStage.getModel().ticker.tick(System.currentTimeMillis());
		myRenderer.render(myStage);
		frameCount++;
	}

	/**
	 * Main thread, once the GL view is off the window and its GL thread has ended.
	 */
	public void dispose() {
		myIsDisposed = true;
		if (screen == null) return;
		myStage.removeChild(screen);
		if (myYoStage.getLandscape() != null) screen.dispose();
		screen = null;
	}
}
