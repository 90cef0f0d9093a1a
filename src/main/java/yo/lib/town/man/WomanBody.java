package yo.lib.town.man;

import rs.lib.dragonBones.ArmatureFactory;

/**
 * A woman's look on the "woman" skin: her hair styles, hats and shoes.
 */
public class WomanBody extends ManBody {
	static final String[] HAIRS = { "hair_bob", "hair_long" };
	static final String[] HATS = { null, "beret", "hat" };
	static final String[] SHOES = { "shoes", "boots" };

	public WomanBody(Man man, ArmatureFactory armatureFactory) {
		super(man, armatureFactory);
		hairNames = HAIRS;
		hatNames = HATS;
		shoeNames = SHOES;
	}

	/**
	 * Runs after each armature change and umbrella switch.
	 */
	public void reflectUmbrellaState() {
		ClassicManFactory.paint(this);
	}
}
