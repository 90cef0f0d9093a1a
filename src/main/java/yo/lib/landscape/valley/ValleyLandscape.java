/*
 * Builds the valley scene: a classic sky part on the root part and a LandSeasonBook on the land
 * that holds every ground, water, animal, building and background part. Each part gets a distance
 * from the constants below and one of four parallax distances, which group the parts into layers
 * from front (1000) to back (2000). A DynamicWindModel is created before any part, and a
 * ValleySoundController fed by it is created only when the stage model has a sound manager.
 * doContentPlay passes play state to both, and doDispose releases them.
 */
package yo.lib.landscape.valley;

import yo.lib.sound.ValleySoundController;
import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.landscape.parts.BirdsPart;
import yo.lib.stage.landscape.parts.LandSeasonBook;
import yo.lib.stage.landscape.parts.SeasonBook;
import yo.lib.stage.landscape.parts.SnowmanPart;
import yo.lib.stage.landscape.parts.StaticObjectPart;
import yo.lib.stage.sky.ClassicSkyLandscapePart;
import yo.lib.stage.util.DynamicWindModel;

public class ValleyLandscape extends Landscape {
    /**
     * The DISTANCE_ values are passed as each part's distance argument. The four PARALLAX values
     * are the layer distances, set separately with setParallaxDistance.
     */
    public static final float DISTANCE_FRONT = 50.0F;
    public static final float DISTANCE_HILL_BACK = 1000F;
    private static final float DISTANCE_HILL_LEFT = 500F;
    private static final float DISTANCE_FENCE = 350F;
    private static final float DISTANCE_HAYSTACKS = 400F;
    private static final float DISTANCE_BIRDS = 600F;
    private static final float DISTANCE_WIND_MILL = 450F;
    private static final float DISTANCE_BRIDGE = 1500F;
    private static final float DISTANCE_PARALLAX_1 = 1000f;
    private static final float DISTANCE_PARALLAX_2 = 1200f;
    private static final float DISTANCE_PARALLAX_3 = 1500f;
    private static final float DISTANCE_PARALLAX_4 = 2000f;

    private SeasonBook myLandSeasonBook;
    private ValleySoundController mySoundController;
    private DynamicWindModel myWindModel;

    public ValleyLandscape() {
        // The land's parallax distance is the same 1200 used by the hills, river, bridge and farm
        // buildings.
        setParallaxDistanceToLand(DISTANCE_PARALLAX_2);
    }

    protected void doInit() {

        // The wind model takes the stage model and the current play state before any part is
        // built.
        myWindModel = new DynamicWindModel();
        myWindModel.setStageModel(getStageModel());
        myWindModel.setPlay(isPlay());

        // The sky is added to the root part, not to the season book, so it sits outside the land's
        // part list.
        ClassicSkyLandscapePart skyVisualPart = new ClassicSkyLandscapePart("sky", "land");
        getRootPart().add(skyVisualPart);

        // Every part below goes into this book rather than straight onto the land.
        SeasonBook landSeasonBook = new LandSeasonBook("landSeasonBook");
        myLandSeasonBook = landSeasonBook;
        getLand().add(landSeasonBook);

        // The nearest layer (parallax 1000) holds front, firs, stump and snowman.
        StaticObjectPart frontVisualPart = new StaticObjectPart("front", DISTANCE_FRONT);
        frontVisualPart.snowInWinter = true;
        frontVisualPart.setParallaxDistance(DISTANCE_PARALLAX_1);
        landSeasonBook.add(frontVisualPart);

        LandscapePart firsVisualPart = new Firs();
        firsVisualPart.setParallaxDistance(DISTANCE_PARALLAX_1);
        landSeasonBook.add(firsVisualPart);

        StaticObjectPart stumpVisualPart = new StaticObjectPart("stump", DISTANCE_FRONT);
        stumpVisualPart.snowInWinter = true;
        stumpVisualPart.setParallaxDistance(DISTANCE_PARALLAX_1);
        landSeasonBook.add(stumpVisualPart);

        // The parts from here through the distant firs, except the birds, village hill, village
        // and woodland, use parallax 1200.
        StaticObjectPart hillLeftVisualPart = new StaticObjectPart("hillLeft", DISTANCE_HILL_LEFT);
        hillLeftVisualPart.snowInWinter = true;
        hillLeftVisualPart.setParallaxDistance(DISTANCE_PARALLAX_2);
        landSeasonBook.add(hillLeftVisualPart);

        // Haystacks, fence, barn and windmill do not set snowInWinter, unlike the terrain parts
        // around them.
        LandscapePart haystack1 = new StaticObjectPart("haystack1", DISTANCE_HAYSTACKS);
        landSeasonBook.add(haystack1);
        haystack1.setParallaxDistance(DISTANCE_PARALLAX_2);

        LandscapePart haystack2 = new StaticObjectPart("haystack2", DISTANCE_HAYSTACKS);
        landSeasonBook.add(haystack2);
        haystack2.setParallaxDistance(DISTANCE_PARALLAX_2);

        LandscapePart fence = new StaticObjectPart("fence", DISTANCE_FENCE);
        landSeasonBook.add(fence);
        fence.setParallaxDistance(DISTANCE_PARALLAX_2);

        LandscapePart sheepVisualPart = new SheepPart();
        landSeasonBook.add(sheepVisualPart);
        sheepVisualPart.setParallaxDistance(DISTANCE_PARALLAX_2);

        // The barn reuses the windmill's distance of 450 instead of a constant of its own.
        LandscapePart barn = new StaticObjectPart("barn", DISTANCE_WIND_MILL);
        landSeasonBook.add(barn);
        barn.setParallaxDistance(DISTANCE_PARALLAX_2);

        LandscapePart windMill = new WindMill("windMill", DISTANCE_WIND_MILL);
        landSeasonBook.add(windMill);
        windMill.setParallaxDistance(DISTANCE_PARALLAX_2);

        StaticObjectPart bridgeVisualPart = new StaticObjectPart("bridge", DISTANCE_BRIDGE);
        bridgeVisualPart.snowInWinter = true;
        landSeasonBook.add(bridgeVisualPart);
        bridgeVisualPart.setParallaxDistance(DISTANCE_PARALLAX_2);

        // The shadow copies the bridge's distance and snow flag, so changing one of them means
        // changing both.
        StaticObjectPart bridgeShadow = new StaticObjectPart("bridgeShadow", DISTANCE_BRIDGE);
        bridgeShadow.snowInWinter = true;
        landSeasonBook.add(bridgeShadow);
        bridgeShadow.setParallaxDistance(DISTANCE_PARALLAX_2);

        RiverWaterPart riverWaterPart = new RiverWaterPart();
        landSeasonBook.add(riverWaterPart);
        riverWaterPart.setParallaxDistance(DISTANCE_PARALLAX_2);

        StaticObjectPart riverBushRightVisualPart = new StaticObjectPart("riverBushRight", DISTANCE_HILL_BACK);
        riverBushRightVisualPart.snowInWinter = true;
        riverBushRightVisualPart.setParallaxDistance(DISTANCE_PARALLAX_2);
        landSeasonBook.add(riverBushRightVisualPart);

        StaticObjectPart riverBushLeftVisualPart = new StaticObjectPart("riverBushLeft", DISTANCE_HILL_BACK);
        riverBushLeftVisualPart.snowInWinter = true;
        riverBushLeftVisualPart.setParallaxDistance(DISTANCE_PARALLAX_2);
        landSeasonBook.add(riverBushLeftVisualPart);

        // The third constructor argument names the "hillLeft" part built above. The birds sit in
        // layer 1500 with a vector height of 500.
        BirdsPart birdsVisualPart = new BirdsPart(DISTANCE_BIRDS, "birds", "hillLeft");
        landSeasonBook.add(birdsVisualPart);
        birdsVisualPart.setParallaxDistance(DISTANCE_PARALLAX_3);
        birdsVisualPart.setVectorHeight(500);

        // The distance argument here reuses the parallax constant 1500, the same as its layer.
        StaticObjectPart villageHillVisualPart = new StaticObjectPart("villageHill", DISTANCE_PARALLAX_3);
        villageHillVisualPart.snowInWinter = true;
        villageHillVisualPart.setParallaxDistance(DISTANCE_PARALLAX_3);
        landSeasonBook.add(villageHillVisualPart);

        LandscapePart villageVisualPart = new Village("village");
        villageVisualPart.setParallaxDistance(DISTANCE_PARALLAX_3);
        landSeasonBook.add(villageVisualPart);

        // The distance is 2000, but the layer is 1500, so distance and parallax differ for this
        // part.
        StaticObjectPart woodlandVisualPart = new StaticObjectPart("woodland", DISTANCE_PARALLAX_4);
        woodlandVisualPart.snowInWinter = true;
        woodlandVisualPart.setParallaxDistance(DISTANCE_PARALLAX_3);
        landSeasonBook.add(woodlandVisualPart);

        StaticObjectPart hillRightVisualObject = new StaticObjectPart("hillRight", DISTANCE_HILL_BACK);
        hillRightVisualObject.snowInWinter = true;
        hillRightVisualObject.setParallaxDistance(DISTANCE_PARALLAX_2);
        landSeasonBook.add(hillRightVisualObject);

        StaticObjectPart hillRightFrontForestVisualObject = new StaticObjectPart("hillRightFrontForest", DISTANCE_HILL_BACK);
        hillRightFrontForestVisualObject.snowInWinter = true;
        hillRightFrontForestVisualObject.setParallaxDistance(DISTANCE_PARALLAX_2);
        landSeasonBook.add(hillRightFrontForestVisualObject);

        // The literal 1800 places this forest behind the other right-hill parts at 1000.
        StaticObjectPart hillRightBackForestVisualObject = new StaticObjectPart("hillRightBackForest", 1800F);
        hillRightBackForestVisualObject.snowInWinter = true;
        hillRightBackForestVisualObject.setParallaxDistance(DISTANCE_PARALLAX_2);
        landSeasonBook.add(hillRightBackForestVisualObject);

        LandscapePart distantFirs = new DistantFirs();
        distantFirs.setParallaxDistance(DISTANCE_PARALLAX_2);
        landSeasonBook.add(distantFirs);

        SnowmanPart snowman = new SnowmanPart("snowman");
        // The position is set directly in vector units, (250, 950), rather than through a distance
        // constant.
        snowman.vectorX = 250F;
        snowman.vectorY = 950F;
        snowman.setParallaxDistance(DISTANCE_PARALLAX_1);
        landSeasonBook.add(snowman);

        // Mountains are the only part in the farthest layer, 2000.
        LandscapePart mountains = new Mountains();
        landSeasonBook.add(mountains);
        mountains.setParallaxDistance(DISTANCE_PARALLAX_4);

        // Without a sound manager, mySoundController stays null, which is why doDispose and
        // doContentPlay check it.
        if (getStageModel().soundManager != null) {
            mySoundController = new ValleySoundController(getStageModel(), myWindModel);
            mySoundController.setPlay(isPlay());
            mySoundController.start();
        }
    }

    /**
     * The wind model is always created in doInit, so it is disposed without a check. The sound
     * controller may be null.
     */
    protected void doDispose() {
        myWindModel.dispose();
        myWindModel = null;
        if (mySoundController != null) {
            mySoundController.dispose();
            mySoundController = null;
        }
    }

    /**
     * Calls the base class first, then keeps the wind model and any sound controller in step with
     * the new play state.
     */
    protected void doContentPlay(boolean isPlay) {
        super.doContentPlay(isPlay);
        myWindModel.setPlay(isPlay);
        if (mySoundController != null)
            mySoundController.setPlay(isPlay);
    }

    /**
     * Returns null after doDispose.
     */
    public DynamicWindModel getWindModel() {
        return myWindModel;
    }

}
