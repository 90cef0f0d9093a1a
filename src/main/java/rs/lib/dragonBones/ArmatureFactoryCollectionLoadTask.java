package rs.lib.dragonBones;

import java.io.IOException;

import rs.lib.D;
import rs.lib.task.Task;
import rs.lib.texture.TextureAtlas;
import rs.lib.texture.TextureAtlasLoadTask;

/**
 * Loads the factory atlases <skinPath>/<name> on the thread that starts it. A missing one is
 * logged and left out of the result.
 */
public class ArmatureFactoryCollectionLoadTask extends Task {
	public ArmatureFactoryCollection result;
	private String mySkinPath;
	private String[] myNames;

	public ArmatureFactoryCollectionLoadTask(String skinPath, String[] names) {
		mySkinPath = skinPath;
		myNames = names;
		setName(skinPath);
	}

	protected void doStart() {
		ArmatureFactoryCollection c = new ArmatureFactoryCollection();
		for (int i = 0; i < myNames.length; i++) {
			String path = mySkinPath + "/" + myNames[i];
			try {
				TextureAtlas atlas = TextureAtlasLoadTask.load(null, path, -1, 1);
				if (atlas.isEmpty()) D.severe("Armature skin missing: " + path);
				else c.add(new ArmatureFactory(myNames[i], atlas, c));
			} catch (IOException e) {
				errorFinish(e);
				return;
			}
		}
		result = c;
		done();
	}
}
