/*
 * Short sounds go through play(), which builds the SoundPool on first use, loads each path once
 * and caches its id, with -1 for a missing file. Until the load-complete listener fires, sounds
 * for an id wait in myWaiting and are then played together; once loaded they play at once. Media
 * players register here so setVolume passes the master volume on to them.
 */
package rs.lib.sound;

import java.util.ArrayList;
import java.util.HashMap;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;

import rs.lib.D;
import rs.lib.RsSystemContext;

/**
 * The master volume over all sounds, and the SoundPool that short sounds share. Sounds are ogg
 * files in the assets.
 */
public class RsSoundManager {
	private float myVolume = 1;
	private SoundPool mySoundPool;
	private HashMap<String, Integer> mySoundIds = new HashMap<String, Integer>();
	private HashMap<Integer, ArrayList<RsSoundPool.Sound>> myWaiting = new HashMap<Integer, ArrayList<RsSoundPool.Sound>>();
	private ArrayList<RsMediaPlayer> myPlayers = new ArrayList<RsMediaPlayer>();

	public void setVolume(float value) {
		myVolume = value;
		for (int i = 0; i < myPlayers.size(); i++) myPlayers.get(i).updateVolume();
	}

	public float getVolume() {
		return myVolume;
	}

	void addPlayer(RsMediaPlayer p) {
		myPlayers.add(p);
	}

	void removePlayer(RsMediaPlayer p) {
		myPlayers.remove(p);
	}

	/**
	 * Plays now when loaded, else once loading ends. A missing file stays silent.
	 */
	synchronized void play(RsSoundPool.Sound sound) {
		if (mySoundPool == null) {
			// At most eight streams play at once, marked as game audio.
			mySoundPool = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
			mySoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				public void onLoadComplete(SoundPool pool, int id, int status) {
					ArrayList<RsSoundPool.Sound> list;
					synchronized (RsSoundManager.this) {
						// Removing the queue marks the id as loaded, so later play calls go
						// straight to playLoaded.
						list = myWaiting.remove(id);
					}
					// A nonzero status drops the queued sounds without playing them.
					if (list == null || status != 0) return;
					for (int i = 0; i < list.size(); i++) playLoaded(id, list.get(i));
				}
			});
		}
		Integer id = mySoundIds.get(sound.path);
		if (id == null) {
			// Caching -1 for a missing file keeps the asset from being reopened on every play.
			id = -1;
			try {
				AssetFileDescriptor fd = RsSystemContext.geti().getContext().getAssets().openFd(sound.path + ".ogg");
				id = mySoundPool.load(fd, 1);
				// The queue is in place before the listener can take it, because the listener
				// waits for this synchronized method's lock.
				myWaiting.put(id, new ArrayList<RsSoundPool.Sound>());
			} catch (Exception e) {
				D.p("RsSoundManager, sound missing: " + sound.path);
			}
			mySoundIds.put(sound.path, id);
		}
		if (id == -1) return;
		ArrayList<RsSoundPool.Sound> waiting = myWaiting.get(id);
		if (waiting != null) waiting.add(sound);
		else playLoaded(id, sound);
	}

	private void playLoaded(int id, RsSoundPool.Sound s) {
		float v = s.volume * myVolume;
		// Pan scales one side only, e.g. pan -1 gives left v and right 0; priority and rate are
		// both 1.
		mySoundPool.play(id, v * Math.min(1, 1 - s.pan), v * Math.min(1, 1 + s.pan), 1, s.loop, 1);
	}

	public void dispose() {
		if (mySoundPool != null) mySoundPool.release();
		// Clearing ids and queues makes the next play build a new pool and load every sound again.
		mySoundPool = null;
		mySoundIds.clear();
		myWaiting.clear();
	}
}
