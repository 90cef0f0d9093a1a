/*
 * In debug mode, adds a white TextView at the right of main_content. Every second it shows how
 * many frames AppView counted since the last tick. The tick reposts itself on the activity's
 * handler, and dispose() cancels it and removes the view.
 */
package yo.app.view;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import yo.app.activity.AppActivity;
import yo.app.lib.R;
import yo.host.model.options.OptionsDebug;

/**
 * In debug mode, the frames drawn per second, at the top right over the GL view.
 */
public class FpsViewController {
	private AppActivity myActivity;
	private TextView myView;
	private int myFrameCount;

	private Runnable tick = new Runnable() {
		public void run() {
			// frameCount is written on the GL thread; the difference over one second is the rate,
			// e.g. 1200 then 1260 shows "60 fps".
			int n = myActivity.getApp().getView().frameCount;
			myView.setText((n - myFrameCount) + " fps");
			myFrameCount = n;
			// Runs again one second later until dispose() removes the callback.
			myActivity.handler.postDelayed(this, 1000);
		}
	};

	public FpsViewController(AppActivity activity) {
		myActivity = activity;
	}

	public void start() {
		if (!OptionsDebug.isDebugMode()) return;
		myView = new TextView(myActivity);
		myView.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		((ViewGroup) myActivity.findViewById(R.id.main_content)).addView(myView, p);
		// Takes a baseline, so the first reading doesn't count every frame since launch.
		myFrameCount = myActivity.getApp().getView().frameCount;
		myActivity.handler.postDelayed(tick, 1000);
	}

	public void dispose() {
		// Outside debug mode start() made nothing, so there is nothing to undo.
		if (myView == null) return;
		myActivity.handler.removeCallbacks(tick);
		((ViewGroup) myView.getParent()).removeView(myView);
		myView = null;
	}
}
