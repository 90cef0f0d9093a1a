package yo.lib.stage.landscape;

/**
 * Names a landscape; its art is in the asset folder clipDir/landscape/id.
 */
public class LandscapeInfo {
	public final String id;

	public LandscapeInfo(String id) {
		this.id = id;
	}
}
