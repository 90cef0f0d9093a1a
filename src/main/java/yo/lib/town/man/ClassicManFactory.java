package yo.lib.town.man;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.util.RandomUtil;

/**
 * Builds the classic figures: "man" on the "man" skin, "woman" (Woman) on the "woman" skin, each
 * with a random hair style, hat, shoes and clothes colours. Skin and hair colours come from
 * ManBody.randomize().
 */
public class ClassicManFactory {
	public static final String[] NAMES = { "man", "woman" };
	static final String[] MAN_HAIRS = { "hair_short", "hair_long" };
	static final String[] MAN_HATS = { null, null, "cap", "hat" };
	static final String[] MAN_SHOES = { "shoes", "boots" };
	private static final int[] COAT_COLORS = { 0x555555, 0x2b3a67, 0x7c3d00, 0x8b0000, 0x3c6e47, 0xaeafa7, 0xe3d25b };
	private static final int[] SHIRT_COLORS = { 0xffffff, 0xcbccc3, 0x6a8caf, 0x333333 };
	private static final int[] SHOE_COLORS = { 0x222222, 0x654f2b, 0x555555 };

	public static Man create(ManContext context, String name) {
		Man man;
		if ("woman".equals(name)) {
			man = new Woman(context);
		} else {
			man = new Man(context);
			ManBody body = new ManBody(man, context.armatureFactoryCollection.requestArmatureFactory("man")) {
				public void reflectUmbrellaState() {
					paint(this);
				}
			};
			body.hairNames = MAN_HAIRS;
			body.hatNames = MAN_HATS;
			body.shoeNames = MAN_SHOES;
			man.setBody(body);
		}
		ManBody b = man.getBody();
		b.hair = RandomUtil.arrayValue(b.hairNames);
		b.hat = RandomUtil.arrayValue(b.hatNames);
		b.shoe = RandomUtil.arrayValue(b.shoeNames);
		b.coatColor = pick(COAT_COLORS);
		b.hatColor = pick(COAT_COLORS);
		b.shirtColor = pick(SHIRT_COLORS);
		b.shoeColor = pick(SHOE_COLORS);
		return man;
	}

	/**
	 * Shows the chosen parts in the current armature and colours them; the invisible man has no
	 * head.
	 */
	static void paint(ManBody b) {
		if (b.getArmature() == null) return;
		DisplayObjectContainer d = b.getArmature().getDisplay();
		b.updateHair(d);
		b.updateHat(d);
		b.updateShoe(d);
		DisplayObject dob = d.getChildByName("head");
		if (dob != null) {
			dob.setVisible(!b.invisibleMan);
			dob.setColor(b.skinColor);
		}
		dob = d.getChildByName("coat");
		if (dob != null) dob.setColor(b.coatColor);
		dob = d.getChildByName("shirt");
		if (dob != null) dob.setColor(b.shirtColor);
		dob = d.getChildByName("umbrella");
		if (dob != null) dob.setVisible(b.myMan.isUmbrellaSelected());
	}

	private static int pick(int[] a) {
		return a[(int) (Math.random() * a.length)];
	}
}
