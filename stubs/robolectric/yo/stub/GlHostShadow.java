// Stand-in for the device's GL host: a Robolectric shadow of android.opengl.GLSurfaceView
// (registered in robolectric.properties). Under plain Robolectric the GL thread never gets a
// surface, so nothing would start; this one runs the view's Renderer on its own thread: surface
// created, surface changed with the view size, then frames about 60 times a second, running the
// queued events before each frame. No GL context exists: the renderer gets a null GL10.
package yo.stub;

import android.opengl.GLSurfaceView;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class GlHostShadow extends ShadowSurfaceView {
	private static final long FRAME_MS = 16;

	@RealObject
	private GLSurfaceView myView;
	private GLSurfaceView.Renderer myRenderer;
	private final ArrayList<Runnable> myQueue = new ArrayList<Runnable>();
	private Thread myThread;
	private volatile boolean myIsPaused;
	private volatile boolean myIsExitRequested;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		myRenderer = renderer;
		myThread = new Thread(new Runnable() {
			public void run() {
				loop();
			}
		}, "GLThread");
		myThread.setDaemon(true);
		myThread.start();
	}

	@Implementation
	protected void queueEvent(Runnable r) {
		synchronized (myQueue) {
			myQueue.add(r);
		}
	}

	@Implementation
	protected void onPause() {
		myIsPaused = true;
	}

	@Implementation
	protected void onResume() {
		myIsPaused = false;
	}

	@Implementation
	protected void onDetachedFromWindow() {
		myIsExitRequested = true;
	}

	private void loop() {
		int width = 0;
		int height = 0;
		boolean created = false;
		while (!myIsExitRequested) {
			int w = myView.getWidth();
			int h = myView.getHeight();
			if (w > 0 && h > 0) {
				if (!created) {
					myRenderer.onSurfaceCreated(null, null);
					created = true;
				}
				if (w != width || h != height) {
					width = w;
					height = h;
					myRenderer.onSurfaceChanged(null, w, h);
				}
			}
			runQueue();
			if (created && !myIsPaused) {
				myRenderer.onDrawFrame(null);
			}
			try {
				Thread.sleep(FRAME_MS);
			}
			catch (InterruptedException e) {
				return;
			}
		}
	}

	private void runQueue() {
		ArrayList<Runnable> events;
		synchronized (myQueue) {
			if (myQueue.isEmpty()) return;
			events = new ArrayList<Runnable>(myQueue);
			myQueue.clear();
		}
		for (Runnable r : events) {
			r.run();
		}
	}
}
