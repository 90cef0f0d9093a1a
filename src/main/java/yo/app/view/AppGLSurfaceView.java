/*
 * A GL view with an OpenGL ES 2 context that is kept over pauses. It turns Android touch and key
 * events from the main thread into RsMotionEvents or key codes and queues them through
 * glThreadController. There they go to the stage, if it exists yet.
 */
package yo.app.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import rs.lib.pixi.RsMotionEvent;
import rs.lib.pixi.Stage;

import yo.app.App;

/**
 * The GL view of the app. Its renderer (AppView) runs on the GL thread; touches and the D-pad's
 * keys are handed to the stage there.
 */
public class AppGLSurfaceView extends GLSurfaceView {
	/**
	 * Indexed by keyCode minus KEYCODE_DPAD_UP, so this relies on the up, down, left and right
	 * keycodes being consecutive.
	 */
	private static final int[] DPAD_CODES = { 38, 40, 37, 39 }; // up, down, left, right
	private App myApp;

	public AppGLSurfaceView(Context context, App app, Renderer renderer) {
		super(context);
		myApp = app;
		setEGLContextClientVersion(2);
		setPreserveEGLContextOnPause(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setRenderer(renderer);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int a = e.getActionMasked();
		// Only down, up, move and cancel reach the stage; later actions, such as extra pointers,
		// are consumed without dispatch. A cancel is sent as up so the gesture ends.
		if (a > MotionEvent.ACTION_CANCEL) return true;
		final RsMotionEvent re = new RsMotionEvent(a == MotionEvent.ACTION_CANCEL ? RsMotionEvent.UP : a, e.getX(), e.getY());
		myApp.glThreadController.queueEvent(new Runnable() {
			public void run() {
				Stage stage = myApp.getView().getStage();
				// The stage may still be null before AppView.create() has run.
				if (stage != null) stage.dispatchMotion(re);
			}
		});
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		int up = android.view.KeyEvent.KEYCODE_DPAD_UP;
		// Example: KEYCODE_DPAD_LEFT is two past UP, so it gives index 2 and code 37; center and
		// enter both give 13.
		final int code = keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER || keyCode == android.view.KeyEvent.KEYCODE_ENTER ? 13
			: keyCode >= up && keyCode <= android.view.KeyEvent.KEYCODE_DPAD_RIGHT ? DPAD_CODES[keyCode - up] : -1;
		// Other keys, such as back, keep their default handling.
		if (code == -1) return super.onKeyDown(keyCode, event);
		myApp.glThreadController.queueEvent(new Runnable() {
			public void run() {
				Stage stage = myApp.getView().getStage();
				if (stage != null) stage.dispatchKey(code);
			}
		});
		return true;
	}
}
