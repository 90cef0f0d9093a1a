package yo.lib.town.man;

import rs.lib.dragonBones.ArmatureFactoryCollection;

import yo.lib.model.weather.model.Weather;
import yo.lib.stage.landscape.Landscape;
import yo.lib.town.street.StreetLife;

/**
 * What a new man is built with: the armature skins, and where he lives. Without a street life he
 * takes the landscape given here; the weather stands in when his landscape has none.
 */
public class ManContext {
	public ArmatureFactoryCollection armatureFactoryCollection;
	public StreetLife streetLife;
	public Landscape landscape;
	public Weather weather;

	public ManContext(ArmatureFactoryCollection armatureFactoryCollection) {
		this.armatureFactoryCollection = armatureFactoryCollection;
	}
}
