/*
 * Builds the town scene. The constructor sets parallax and scale, then doInit builds the part
 * tree: the sky goes in the root part, and a season book in the land part holds Ozerki, two towers
 * and a street-life part. Under street life go the ground, both house rows, trees, cafe, monument,
 * booth, lanterns, crows and a snowman. The landscape owns a dynamic wind model that town parts
 * read through getWindModel, plus an optional sound controller; both follow the content play state
 * and are released in doDispose.
 */
package yo.lib.landscape.town;

import yo.lib.landscape.town.firstLine.HouseLine1;
import yo.lib.landscape.town.secondLine.HouseLine2;
import yo.lib.landscape.town.street.StreetLifePart;
import yo.lib.sound.town.TownSoundController;
import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.landscape.parts.AirCoveredPart;
import yo.lib.stage.landscape.parts.BirdsPart;
import yo.lib.stage.landscape.parts.HouseSmokePart;
import yo.lib.stage.landscape.parts.LandSeasonBook;
import yo.lib.stage.landscape.parts.SnowmanPart;
import yo.lib.stage.sky.ClassicSkyLandscapePart;
import yo.lib.stage.util.DynamicWindModel;

public class TownLandscape extends Landscape {
	public static final float PIXELS_PER_METER = 3.967742F;
	public static final float DISTANCE_GROUND_FRONT = 10.0F;
	private static final float DISTANCE_GROUND_BACK = 500.0F;
	private static final float DISTANCE_BIRDS = 400.0F;
	public static boolean DEBUG_DISABLE_SMOKE = false;
	private DynamicWindModel myWindModel;
	public ClassicSkyLandscapePart sky;
	private TownSoundController mySoundController;
	public StreetLifePart streetLifePart;
	public HouseLine1 houseLine1;
	public HouseLine2 houseLine2;
	private LandSeasonBook myLandSeasonBook;

	public TownLandscape() {
		super();

		setParallaxFocalLength(1.0F);
		setParallaxDistanceToLand(500.0F);
		setParallaxRotationLandMaxShift(40.0F, 10.0F);

		setFlashScale(1.0666667F);
	}

	protected void doInit() {
		// Meters-to-pixels factor used by the parts; at vector scale 2 it is about 7.94 pixels per
		// meter.
		this.pixelsPerMeter = (PIXELS_PER_METER * getVectorScale());

		// Created before the parts below. Lanterns reaches it through getWindModel and subscribes
		// on attach.
		this.myWindModel = new DynamicWindModel();
		this.myWindModel.setStageModel(getStageModel());
		this.myWindModel.setPlay(isPlay());

		this.sky = new ClassicSkyLandscapePart("sky", "land");
		this.myRootPart.add(this.sky);

		this.myLandSeasonBook = new LandSeasonBook("landSeasonBook");
		this.myLandPart.add(this.myLandSeasonBook);

		this.myLandSeasonBook.add(new Ozerki("ozerki"));

		this.myLandSeasonBook.add(new Tower("tv_tower"));
		this.myLandSeasonBook.add(new Tower("cell_tower"));

		StreetLifePart streetLife = new StreetLifePart("streetLife");
		this.myLandSeasonBook.add(streetLife);
		this.streetLifePart = streetLife;

		// The ground cover spans depths from 10 to 500 meters and shows snow in winter.
		AirCoveredPart cover = new AirCoveredPart("ground", DISTANCE_GROUND_FRONT, DISTANCE_GROUND_BACK);
		cover.snowInWinter = true;
		this.streetLifePart.add(cover);

		this.houseLine2 = new HouseLine2();
		this.streetLifePart.add(this.houseLine2);

		this.houseLine1 = new HouseLine1();
		this.streetLifePart.add(this.houseLine1);

		Trees trees = new Trees();
		this.streetLifePart.add(trees);

		// Needs houseLine1 to exist already, since it takes that row's cafeHouse.
		Cafe cafe = new Cafe("cafe", this.houseLine1.cafeHouse);
		this.streetLifePart.add(cafe);

		Monument monument = new Monument("monument");
		this.streetLifePart.add(monument);

		Booth booth = new Booth("booth");
		this.streetLifePart.add(booth);

		Lanterns lanterns = new Lanterns();
		this.streetLifePart.add(lanterns);

		BirdsPart birds = new BirdsPart(DISTANCE_BIRDS, "birds", "second_line_house_1");
		// Birds get a NaN parallax distance, and their 150 vector height is set after they are
		// added.
		birds.setParallaxDistance(Float.NaN);
		birds.birdType = "crow";
		this.streetLifePart.add(birds);
		birds.setVectorHeight(150.0F);

		SnowmanPart snowman = new SnowmanPart("snowman", "first_line_house_7");
		snowman.vectorX = 550.0F;
		snowman.vectorY = 1100.0F;
		// This depth is set directly in pixels and scaled by vector scale, not derived from
		// meters.
		snowman.pseudoZ = (980.0F * getVectorScale());
		this.streetLifePart.add(snowman);

		// Sound is optional. Without a sound manager the controller stays null, and both dispose
		// and play changes check for that.
		if (getStageModel().soundManager != null) {
			this.mySoundController = new TownSoundController(getStageModel(), this.myWindModel);
			this.mySoundController.setPlay(this.myIsContentPlay);
			this.mySoundController.start();
		}
	}

	protected void doDispose() {
		// After dispose the wind model is null, so getWindModel returns null from then on.
		this.myWindModel.dispose();
		this.myWindModel = null;
		if (this.mySoundController != null) {
			this.mySoundController.dispose();
			this.mySoundController = null;
		}

		this.houseLine1 = null;

		this.houseLine2 = null;

		this.streetLifePart = null;
	}

	protected void doContentPlay(boolean value) {
		super.doContentPlay(value);
		// The play state is forwarded to the wind model and, if one exists, to the sound
		// controller.
		this.myWindModel.setPlay(value);
		if (this.mySoundController != null) this.mySoundController.setPlay(value);
	}

	public static void addSmokePart(LandscapePart part, float vectorX, float vectorY, float distance) {
		// With the debug flag set, no smoke part is created at all; otherwise the smoke is placed
		// at the given coordinates and depth.
		if (DEBUG_DISABLE_SMOKE) return;
		HouseSmokePart smoke = new HouseSmokePart(distance);
		smoke.setLocation(vectorX, vectorY);
		part.add(smoke);
	}

	public DynamicWindModel getWindModel() {
		return this.myWindModel;
	}

	public LandSeasonBook getLandSeasonBook() {
		return this.myLandSeasonBook;
	}
}
