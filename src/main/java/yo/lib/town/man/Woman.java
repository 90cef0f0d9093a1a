/*
 * A Man whose body is a WomanBody built from the context's "woman" armature factory.
 */
package yo.lib.town.man;

import rs.lib.dragonBones.ArmatureFactory;

public class Woman extends Man {
	
	public Woman(ManContext manContext) {
		super(manContext);
		ArmatureFactory af = manContext.armatureFactoryCollection.requestArmatureFactory("woman");
		setBody(new WomanBody(this, af));
	}
}
