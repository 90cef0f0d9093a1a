/*
 * Holds the look of one man and shows it through armatures placed in the man's content container.
 * Armature changes call back into Man so lighting is recomputed, then reapply the umbrella state.
 * The updateHat, updateShoe and updateHair helpers show only the listed part matching the current
 * choice and tint it, and randomize draws skin and hair colors from fixed tables.
 */
package yo.lib.town.man;

import rs.lib.color.CtvUtil;
import rs.lib.color.HslColor;
import rs.lib.dragonBones.ArmatureContainer;
import rs.lib.dragonBones.ArmatureFactory;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.util.RsUtil;

public class ManBody extends ArmatureContainer {

	/**
	 * Armature names that Man and the walk script use to pick a view for street or avenue walking.
	 */
	public static final String PROFILE = "Profile";
	public static final String FRONT = "Front";
	public static final String BACK = "Back";
	public static final String WALK_ANIMATION = "walk";

	public Class umbrellaPatternClass;
	public float[] v = CtvUtil.createVector();
	public int skinColor = 0xffffff;
	public int hairColor = 0xffffff;
	public int hatColor = 0xffffff;
	public int coatColor = 0xffffff;
	public int shirtColor = 0xffffff;
	public int shoeColor = 0xffffff;
	public int umbrellaBackground = 0xffffff;
	public int umbrellaForeground = 0xffffff;
	public String umbrellaStyle = "plain";
	public boolean invisibleMan = false;

	static final int COLOR_SKIN_BLACK = 0x555555;
	/**
	 * Entries are drawn uniformly by index, so values repeated in a table are picked more often.
	 */
	private static final int[] SKIN_SHADES = new int[] {
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xeeeeee, 0xeeeeee,
		0xeeeeee, 0xeeeeee, 0xeeeeee, 0xeeeeee, 0xcccccc,
		0xe3d25b, 0x555555
	};
	private static final int[] HAIR_COLORS = new int[] {
		0x0, 0x0, 0x2b241c, 0x2b241c, 0x2b241c,
		0xebc486, 0xebc486, 0xdbd799, 0xdbd799, 0xcbccc3,
		0xcbccc3, 0xcbccc3, 0xcbccc3, 0xaeafa7, 0x654f2b,
		0x7c3d00, 0xa96c31
	};

	public static final String[] ARMATURE_NAMES = {
		PROFILE, FRONT, BACK
	};
	public String hair;
	public String[] hairNames;
	public String hat;
	public String[] hatNames;
	public String shoe;
	public String[] shoeNames;
	public boolean haveHair;
	HslColor myTempHsl = new HslColor();

	protected Man myMan;

	public ManBody(Man man, ArmatureFactory armatureFactory) {
		super((DisplayObjectContainer)man.getContent());
		myMan = man;
		myArmatureFactory = armatureFactory;
	}

	/**
	 * Runs after every armature switch, so each newly shown view gets the current lighting and
	 * umbrella state.
	 */
	protected void doAfterArmatureChange() {
		myMan.onArmatureChange();
		reflectUmbrellaState();
	}

	public void reflectUmbrellaState() {
	}

	protected void updateUmbrellaBody(DisplayObject umbrellaBody) {
	}

	/**
	 * Null names are skipped; only the part matching hat is shown and tinted, and the part named
	 * hat also toggles an optional hatBack part the same way.
	 */
	protected void updateHat(DisplayObjectContainer armatureDisplay) {
		int n = hatNames.length;
		for (int i = 0; i < n; i++) {
			String s = hatNames[i];
			if (s == null) {
				continue;
			}
			DisplayObject dob = armatureDisplay.getChildByName(s);
			dob.setVisible(hat == s);
			if (dob.isVisible())
				dob.setColorLight(hatColor);
			if (RsUtil.equal(s, "hat")) {
				String detailName = s + "Back";
				DisplayObject detailPart = armatureDisplay.getChildByName(detailName);
				if (detailPart != null) {
					detailPart.setVisible(RsUtil.equal(hat, s));
					if (detailPart.isVisible())
						detailPart.setColorLight(hatColor);
				}
			}
		}
	}

	/**
	 * Every name in shoeNames must exist in the armature display, since the found child is used
	 * without a null check; updateHair has the same rule for hairNames.
	 */
	protected void updateShoe(DisplayObjectContainer armatureDisplay) {
		int n = shoeNames.length;
		for (int i = 0; i < n; i++) {
			String s = shoeNames[i];
			DisplayObject dob = armatureDisplay.getChildByName(s);
			dob.setVisible(shoe == s);
			if (dob.isVisible())
				dob.setColor(shoeColor);
		}
	}

	protected void updateHair(DisplayObjectContainer armatureDisplay) {
		int n = hairNames.length;
		for (int i = 0; i < n; i++) {
			String s = hairNames[i];
			DisplayObject dob = armatureDisplay.getChildByName(s);
			dob.setVisible(hair == s);
			if (dob.isVisible())
				dob.setColor(hairColor);
		}
	}

	/**
	 * About one man in 200 is made invisible. Indices run from 0 to length - 1 because Math.random
	 * stays below 1. When the drawn skin equals COLOR_SKIN_BLACK, the hair color is set to 0.
	 */
	public void randomize() {
		invisibleMan = Math.random() < 0.005;
		skinColor = SKIN_SHADES[(int)(Math.random() * SKIN_SHADES.length)];
		hairColor = HAIR_COLORS[(int)(Math.random() * HAIR_COLORS.length)];
		if (skinColor == COLOR_SKIN_BLACK) {
			hairColor = 0;
		}
	}

}
