package rs.lib.display;

import rs.lib.pixi.MovieClip;

/**
 * A set of named clips (tracks) built from one atlas.
 */
public class MovieClipSetSource {
	public interface Callback {
		void onReady(MovieClipSetSource source);
	}

	private MovieClip[] myClips;

	public MovieClipSetSource(MovieClip[] clips) {
		myClips = clips;
	}

	public void dispose() {
		for (int i = 0; i < myClips.length; i++) myClips[i].dispose();
		myClips = null;
	}
}
