/*
 * Each instance registers with the sound manager so master volume changes reach it. update()
 * creates the MediaPlayer the first time running and playing are both true, then starts or pauses
 * it to match those two flags. The volume applied is this player's own volume times the manager's.
 */
package rs.lib.sound;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import rs.lib.D;
import rs.lib.RsSystemContext;

/**
 * A long sound from the assets, looped through MediaPlayer while it runs (run) and plays
 * (setPlay, which follows pause). A missing file stays silent.
 */
public class RsMediaPlayer {
	private RsSoundManager myManager;
	private String myPath;
	private MediaPlayer myPlayer;
	private boolean myIsPlay = false;
	private boolean myIsRunning = false;
	private boolean myIsMissing = false;
	private float myVolume = 1;
	private float myPan = 0;

	public RsMediaPlayer(RsSoundManager manager, String path) {
		myManager = manager;
		myPath = path;
		manager.addPlayer(this);
	}

	public void setVolume(float value) {
		myVolume = value;
		updateVolume();
	}

	public void setPan(float value) {
		myPan = value;
		updateVolume();
	}

	public void setPlay(boolean value) {
		myIsPlay = value;
		update();
	}

	public void run(boolean value) {
		myIsRunning = value;
		if (!value && myPlayer != null) {
			myPlayer.pause();
			// Stopping also rewinds, so the next run begins from the start, while setPlay(false)
			// alone only pauses.
			myPlayer.seekTo(0);
		}
		update();
	}

	private void update() {
		boolean play = myIsPlay && myIsRunning;
		if (play && myPlayer == null && !myIsMissing) {
			try {
				AssetFileDescriptor fd = RsSystemContext.geti().getContext().getAssets().openFd(myPath);
				MediaPlayer p = new MediaPlayer();
				p.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				p.setLooping(true);
				p.prepare();
				myPlayer = p;
				updateVolume();
			} catch (Exception e) {
				// The failure is remembered, so later updates do not try to open the asset again.
				myIsMissing = true;
				D.p("RsMediaPlayer, sound missing: " + myPath);
			}
		}
		if (myPlayer == null) return;
		// start and pause are called only when the playing state differs from the wanted one, so
		// repeated calls change nothing.
		if (play && !myPlayer.isPlaying()) myPlayer.start();
		else if (!play && myPlayer.isPlaying()) myPlayer.pause();
	}

	void updateVolume() {
		if (myPlayer == null) return;
		float v = myVolume * myManager.getVolume();
		// Pan lowers only the opposite channel: pan 0.5 gives left v * 0.5 and right v * min(1,
		// 1.5) = v.
		myPlayer.setVolume(v * Math.min(1, 1 - myPan), v * Math.min(1, 1 + myPan));
	}

	public void dispose() {
		// Unregistering stops master volume changes from reaching this player.
		myManager.removePlayer(this);
		if (myPlayer != null) myPlayer.release();
		myPlayer = null;
	}
}
