package yo.app.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import rs.lib.event.KeyEvent;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.pixi.Stage;

import yo.app.App;

/**
 * The GL view of the app. Its renderer (AppView) runs on the GL thread; touches and the left and
 * right keys are handed to the stage there.
 */
public class AppGLSurfaceView extends GLSurfaceView {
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
		if (a > MotionEvent.ACTION_CANCEL) return true;
		final RsMotionEvent re = new RsMotionEvent(a == MotionEvent.ACTION_CANCEL ? RsMotionEvent.UP : a, e.getX(), e.getY());
		myApp.glThreadController.queueEvent(new Runnable() {
			public void run() {
				Stage stage = myApp.getView().getStage();
				if (stage != null) stage.dispatchMotion(re);
			}
		});
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		final int code = keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT ? 37 : keyCode == android.view.KeyEvent.KEYCODE_DPAD_RIGHT ? 39 : -1;
		if (code == -1) return super.onKeyDown(keyCode, event);
		myApp.glThreadController.queueEvent(new Runnable() {
			public void run() {
				Stage stage = myApp.getView().getStage();
				if (stage != null) stage.onKey.dispatch(new KeyEvent(KeyEvent.KEY_DOWN, code));
			}
		});
		return true;
	}
}
