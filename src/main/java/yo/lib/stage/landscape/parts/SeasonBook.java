package yo.lib.stage.landscape.parts;

import java.util.HashMap;

import rs.lib.task.CompositeTask;
import rs.lib.texture.SpriteTree;
import rs.lib.texture.TextureAtlas;
import rs.lib.texture.TextureAtlasLoadTask;

import yo.lib.model.location.climate.SeasonMap;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModelDelta;

/**
 * Parts whose art changes with the season: each season has a sprite tree (getTreePath), loaded
 * with the landscape. The book's tree is the one of the day's season; its children find their art
 * in it, and are built again when the season's tree changes.
 */
public class SeasonBook extends LandscapePart {
	private static final String[] SEASONS = {SeasonMap.SEASON_WINTER, SeasonMap.SEASON_SPRING, SeasonMap.SEASON_SUMMER, SeasonMap.SEASON_AUTUMN};
	/**
	 * Tree ids of winter, spring, summer and autumn
	 */
	protected String[] mySeasonTreeIds = SEASONS;
	private HashMap<String, TextureAtlasLoadTask> myTasks = new HashMap<String, TextureAtlasLoadTask>();
	private HashMap<String, SpriteTree> myTrees = new HashMap<String, SpriteTree>();
	private String myTreeId;

	public SeasonBook(String name) {
		super(name);
	}

	protected void doContributePreloadTask(CompositeTask task, YoStage stage) {
		for (String id : mySeasonTreeIds) {
			if (myTasks.containsKey(id)) continue;
			TextureAtlasLoadTask t = new TextureAtlasLoadTask(stage.getRenderer(), getTreePath(id));
			myTasks.put(id, t);
			task.add(t);
		}
	}

	protected void doAttach() {
		myTreeId = findTreeId(stageModel.getDay().getSeasonId());
		spriteTree = myTrees.get(myTreeId);
		if (spriteTree == null) {
			spriteTree = new SpriteTree(myTasks.get(myTreeId).getAtlas());
			myTrees.put(myTreeId, spriteTree);
		}
	}

	protected void doStageModelChange(YoStageModelDelta delta) {
		if ((delta.all || delta.day) && !findTreeId(stageModel.getDay().getSeasonId()).equals(myTreeId)) reattach();
	}

	protected void doDispose() {
		for (TextureAtlasLoadTask t : myTasks.values()) {
			TextureAtlas atlas = t.getAtlas();
			if (atlas != null) atlas.dispose();
			t.dispose();
		}
	}

	/**
	 * Asset folder of the tree.
	 */
	protected String getTreePath(String treeId) {
		return getLandscape().getArtDir() + "/" + treeId;
	}

	private String findTreeId(String seasonId) {
		for (int i = 0; i < SEASONS.length; i++) {
			if (SEASONS[i].equals(seasonId)) return mySeasonTreeIds[i];
		}
		return mySeasonTreeIds[2];
	}

	public SpriteTree getSeasonSpriteTree() {
		return spriteTree;
	}
}
