/*
 * Holds the texture load tasks the stage shares. Horse and cow atlas tasks are created in the
 * constructor, while the sky atlas, the shared landscape atlas and five base textures are only
 * created, grouped in one composite task, on the first requestLoadTask() call. dispose() always
 * releases the horse and cow atlases, and the rest only if requestLoadTask() ran.
 */
package yo.lib.stage;

import rs.lib.pixi.BaseTextureLoadTask;
import rs.lib.pixi.PixiRenderer;
import rs.lib.task.CompositeTask;
import rs.lib.texture.TextureAtlas;
import rs.lib.texture.TextureAtlasLoadTask;

import yo.lib.animals.horse.Horse;

public class YoStageCoreTextures {
	private PixiRenderer myRenderer;
	
	/**
	 * Slot 0 holds the horse atlas and slot 1 the cow atlas, matching the role ids YoStage uses;
	 * they are not started here.
	 */
	public TextureAtlasLoadTask[] horseAtlasTasks = new TextureAtlasLoadTask[Horse.ROLE_COUNT];
	
	public TextureAtlasLoadTask skyAtlasTask;
	public TextureAtlasLoadTask landscapeShareAtlasTask;
	public BaseTextureLoadTask overcastTextureTask;
	public BaseTextureLoadTask waveTextureTask;
	public BaseTextureLoadTask starTextureTask;
	public BaseTextureLoadTask rainTextureTask;
	public BaseTextureLoadTask snowTextureTask;

	/**
	 * Null until requestLoadTask(); dispose() uses it as the sign that the other tasks exist.
	 */
	public CompositeTask myLoadTask;

	public YoStageCoreTextures(PixiRenderer renderer) {
		myRenderer = renderer;
		TextureAtlasLoadTask atlasTask = new TextureAtlasLoadTask(myRenderer, "horse"); 
		atlasTask.dpiId = 3;
		atlasTask.filtering = 1;
		horseAtlasTasks[0] = atlasTask;

		atlasTask = new TextureAtlasLoadTask(myRenderer, "cow"); 
		atlasTask.dpiId = 3;
		atlasTask.filtering = 1;
		horseAtlasTasks[1] = atlasTask;
	}
	
	public void dispose() {
		// An atlas is null until its task has loaded it, hence the checks before disposing.
		TextureAtlas atlas = horseAtlasTasks[0].getAtlas();
		if (atlas != null) atlas.dispose();
		
		atlas = horseAtlasTasks[1].getAtlas();
		if (atlas != null) atlas.dispose();
		
		horseAtlasTasks = null;

		if (myLoadTask != null) {
			atlas = skyAtlasTask.getAtlas();
			if (atlas != null) atlas.dispose();
			
			skyAtlasTask.dispose();
			skyAtlasTask = null;

			overcastTextureTask.getTexture().dispose();
			overcastTextureTask.dispose();
			overcastTextureTask = null;

			starTextureTask.getTexture().dispose();
			starTextureTask.dispose();
			starTextureTask = null;

			waveTextureTask.getTexture().dispose();
			waveTextureTask.dispose();
			waveTextureTask = null;

			rainTextureTask.getTexture().dispose();
			rainTextureTask.dispose();
			rainTextureTask = null;
			
			snowTextureTask.getTexture().dispose();
			snowTextureTask.dispose();
			snowTextureTask = null;

			atlas = landscapeShareAtlasTask.getAtlas();
			if (atlas != null) atlas.dispose();

			landscapeShareAtlasTask.dispose();
			landscapeShareAtlasTask = null;

			myLoadTask.dispose();
			myLoadTask = null;
		}
		
	}


	/**
	 * Lazy: repeated calls return the same composite, and nothing here starts it, so the caller
	 * runs it.
	 */
	public CompositeTask requestLoadTask() {
		if (myLoadTask == null) {
			CompositeTask gl_textureTask = new CompositeTask();
			gl_textureTask.setName("YoStageTextures");
			
			// sky
			TextureAtlasLoadTask atlasTask = new TextureAtlasLoadTask(myRenderer,  "sky");
			atlasTask.filtering = 2;
			gl_textureTask.add(atlasTask);
			skyAtlasTask = atlasTask;
			
			// landscape share atlas
			atlasTask = new TextureAtlasLoadTask(myRenderer, "landscape_share");
			atlasTask.filtering = 2;
			gl_textureTask.add(atlasTask);
			landscapeShareAtlasTask = atlasTask;
			
			// overcast
			BaseTextureLoadTask baseTask = new BaseTextureLoadTask(myRenderer, "oc1.png");
			gl_textureTask.add(baseTask);
			overcastTextureTask = baseTask;
			// star
			baseTask = new BaseTextureLoadTask(myRenderer, "star.png");
			gl_textureTask.add(baseTask);
			starTextureTask = baseTask;
			// wave
			baseTask = new BaseTextureLoadTask(myRenderer, "wave.png");
			gl_textureTask.add(baseTask);
			waveTextureTask = baseTask;
			// rain
			baseTask = new BaseTextureLoadTask(myRenderer, "rain.png");
			gl_textureTask.add(baseTask);
			rainTextureTask = baseTask;
			// snow
			baseTask = new BaseTextureLoadTask(myRenderer, "snow.png");
			gl_textureTask.add(baseTask);
			snowTextureTask = baseTask;
			
			myLoadTask = gl_textureTask;
		}
		return myLoadTask;
	}
	
}
