/*
 * The volume lives in a field, not in shared preferences, and the owner reads and writes it
 * through getValue and setValue; the view is the standard preference row with a seek bar stacked
 * under it.
 */
package yo.host.ui.options;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Volume 0..100 on a seek bar under the title. Letting the bar go plays a short tone at that
 * volume; clean() releases the tone player.
 */
public class SoundPreference extends android.preference.Preference implements SeekBar.OnSeekBarChangeListener {
	private int myValue;
	private ToneGenerator myTone;

	public SoundPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPersistent(false);
	}

	public int getValue() {
		return myValue;
	}

	public void setValue(int value) {
		// Clamps to the bar's range, so 130 becomes 100 and -5 becomes 0; notifyChanged makes the
		// list rebind so the bar shows the new value.
		myValue = Math.max(0, Math.min(100, value));
		notifyChanged();
	}

	public void clean() {
		if (myTone != null) myTone.release();
		myTone = null;
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LinearLayout view = new LinearLayout(getContext());
		view.setOrientation(LinearLayout.VERTICAL);
		view.addView(super.onCreateView(parent));
		SeekBar bar = new SeekBar(getContext());
		bar.setMax(100);
		view.addView(bar);
		return view;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// Child 1 is the seek bar that onCreateView added after the standard row.
		SeekBar bar = (SeekBar) ((ViewGroup) view).getChildAt(1);
		// The listener is cleared around setProgress, so only later moves by the user reach this
		// preference.
		bar.setOnSeekBarChangeListener(null);
		bar.setProgress(myValue);
		bar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		if (fromUser) myValue = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		// Releases any earlier tone player first, so at most one is held; at volume 0 no new one
		// is made.
		clean();
		if (myValue == 0) return;
		// The stored 0..100 value is the tone volume on the music stream, and the beep lasts 200
		// ms.
		myTone = new ToneGenerator(AudioManager.STREAM_MUSIC, myValue);
		myTone.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
	}
}
