/*
 * Drives the town's pedestrians and cars over a fixed set of roads and intersections. The preload
 * task loads the man and woman armatures, and doStart reads the resulting collection, so the
 * preload must finish first; doStart then scales the roads into a StreetLife and creates the man
 * factory and two spawn controllers. On attach the armatures get the land's sprite tree, doorways
 * are registered, and men and cars are topped up to hour-of-day targets. Each spawn event
 * reschedules the next spawn and adds one unit at an entrance; exit events dispose units, and
 * detaching cancels spawning and disposes every car.
 */
package yo.lib.landscape.town.street;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rs.lib.D;
import rs.lib.IntegerInterpolator;
import rs.lib.InterpolatorPoint;
import rs.lib.Projector2d;
import rs.lib.RsDirection;
import rs.lib.actor.Actor2dEvent;
import rs.lib.dragonBones.ArmatureFactoryCollection;
import rs.lib.dragonBones.ArmatureFactoryCollectionLoadTask;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.task.CompositeTask;
import rs.lib.task.Task;
import rs.lib.task.TaskEvent;
import rs.lib.texture.SpriteTree;
import rs.lib.util.RsUtil;

import yo.lib.landscape.town.TownLandscape;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModelDelta;
import yo.lib.town.car.Car;
import yo.lib.town.car.CarStreet;
import yo.lib.town.man.Man;
import yo.lib.town.man.ManContext;
import yo.lib.town.man.ManRouteScript;
import yo.lib.town.street.Avenue;
import yo.lib.town.street.DoorwayLocation;
import yo.lib.town.street.Intersection;
import yo.lib.town.street.Road;
import yo.lib.town.street.RoadLocation;
import yo.lib.town.street.Street;
import yo.lib.town.street.StreetLane;
import yo.lib.town.street.StreetLife;
import yo.lib.town.street.UnitSpawnController;

public class StreetLifePart extends LandscapePart {
    /**
     * These flags gate only the timed spawns in onManSpawn and onCarSpawn. Balancing and the q, w
     * and e special events spawn regardless, and rescheduling happens either way.
     */
    private static final boolean SPAWN_MEN = true;
    private static final boolean SPAWN_CARS = true;

    /**
     * Scale handed to each road's constructor: STREET_1 for the side avenue roads, STREET_2 for
     * the central avenue and the two middle transverse avenues, STREET_5 for the park roads and
     * the two outer transverse avenues.
     */
    private static final float STREET_1_SCALE = 1;
    private static final float STREET_2_SCALE = 0.81f;
    private static final float STREET_5_SCALE = 0.65f;

    /**
     * Before each schedule call, scheduleNextManSpawn and scheduleNextCarSpawn pass these to the
     * spawn controllers together with the current target count.
     */
    private static final long AVERAGE_MAN_LIFE = 40000;
    private static final long AVERAGE_CAR_LIFE = 15000;

    /**
     * Passed unchanged to every Avenue in myRoads.
     */
    private static final float FRONT_BORDER_SCALE = 1.258f;

    /**
     * Static, so shared by all instances and handed to StreetLife as given: 22 intersections, with
     * the first coordinate running 0 to 5 when the second is 0 or 3, and 0 to 4 when it is 1 or 2.
     */
    private static final Intersection myIntersections[] = new Intersection[] {
            new Intersection(0, 0),
            new Intersection(1, 0),
            new Intersection(2, 0),
            new Intersection(3, 0),
            new Intersection(4, 0),
            new Intersection(5, 0),

            new Intersection(0, 1),
            new Intersection(1, 1),
            new Intersection(2, 1),
            new Intersection(3, 1),
            new Intersection(4, 1),

            new Intersection(0, 2),
            new Intersection(1, 2),
            new Intersection(2, 2),
            new Intersection(3, 2),
            new Intersection(4, 2),

            new Intersection(0, 3),
            new Intersection(1, 3),
            new Intersection(2, 3),
            new Intersection(3, 3),
            new Intersection(4, 3),

            new Intersection(5, 3),
    };

    /**
     * Maps the local hour to a target man count: 1 at midnight, 2 at 7, 3 at 8, 5 from 9 through
     * 19, then 4, 3 and 2 at 21, 22 and 23.
     */
    private static final IntegerInterpolator ourManDensityInterpolator = new IntegerInterpolator(new InterpolatorPoint[] {
            new InterpolatorPoint(0, 1),
            new InterpolatorPoint(7, 2),
            new InterpolatorPoint(8, 3),
            new InterpolatorPoint(9, 5),
            new InterpolatorPoint(19, 5),
            new InterpolatorPoint(21, 4),
            new InterpolatorPoint(22, 3),
            new InterpolatorPoint(23, 2)
    });

    /**
     * Target car count by local hour: 1 at midnight, 4 at 9 dropping to 3 at 11, a peak of 5 at
     * 19, then 4, 3 and 2 at 21, 22 and 23.
     */
    private static final IntegerInterpolator ourCarDensityInterpolator = new IntegerInterpolator(new InterpolatorPoint[] {
            new InterpolatorPoint(0, 1),
            new InterpolatorPoint(7, 2),
            new InterpolatorPoint(9, 4),
            new InterpolatorPoint(11, 3),
            new InterpolatorPoint(19, 5),
            new InterpolatorPoint(21, 4),
            new InterpolatorPoint(22, 3),
            new InterpolatorPoint(23, 2)
    });

    public static final int SOUND_ENTRANCE_LENGTH = 500;

    /**
     * Created once in doStart, attached in doAfterAttach and detached in doDetach.
     */
    StreetLife myStreetLife;
    /**
     * Null until the preload task finishes. Its finish callback stores the result here, and
     * doDispose disposes it.
     */
    ArmatureFactoryCollection myArmatureFactoryCollection;
    ArmatureFactoryCollectionLoadTask myArmatureFactoryCollectionLoadTask;

    private ManContext myManContext;
    private TownManFactory myManFactory;
    private UnitSpawnController myManSpawnController;

    /**
     * The next spawn is scheduled before anything else, so the timer chain keeps running even when
     * SPAWN_MEN is false.
     */
    private EventListener onManSpawn = new EventListener() {

        @Override
        public void onEvent(Event event) {
            scheduleNextManSpawn();
            if (SPAWN_MEN) spawnManEntrance();
        }
    };

    /**
     * Removes itself from the man's onExit before disposing him, so this listener is no longer
     * attached to the disposed man.
     */
    EventListener onManExit = new EventListener() {

        @Override
        public void onEvent(Event event) {
            Man man = (Man) ((Actor2dEvent) event).actor;
            man.onExit.remove(this);
            man.dispose();
        }
    };

    private UnitSpawnController myCarSpawnController;

    private EventListener onCarSpawn = new EventListener() {

        @Override
        public void onEvent(Event event) {
            scheduleNextCarSpawn();
            if (SPAWN_CARS) spawnCarEntrance();
        }
    };

    /**
     * createRandomCar adds every car to myStreetLife.cars. On exit the listener is removed first,
     * then the car is taken out of that list and disposed.
     */
    EventListener onCarExit = new EventListener() {

        @Override
        public void onEvent(Event event) {
            Car car = (Car) ((Actor2dEvent) event).actor;
            car.onExit.remove(onCarExit);

            ArrayList<Car> cars = myStreetLife.cars;
            int i = cars.indexOf(car);
            if (i == -1) {
                D.p("a");
            }
            cars.remove(i);
            car.dispose();
        }
    };

    /**
     * Array order matters. createStreetLife sets manStreetIndices to 1, 2, 5 (the plain Streets)
     * and carStreetIndices to 0, 3, 4 (the CarStreets), and addMapLocations reads road 1 as the
     * doorway Street. Values are unscaled, and createStreetLife multiplies them in place by the
     * vector scale, so that must happen only once per instance.
     */
    private Road myRoads[] = new Road[] {
            // Side avenue
            new CarStreet(0, 1200, 760, 720, STREET_1_SCALE, new StreetLane[] {
                    new StreetLane(RsDirection.LEFT, 750, 745),  // Front side
                    new StreetLane(RsDirection.RIGHT, 725, 720), // Back side
            }),
            new Street(0, 1200, 780, 775, STREET_1_SCALE),

            // Central avenue
            new Street(260, 895, 955, 945, STREET_2_SCALE),
            new CarStreet(260, 895, 965, 960, STREET_2_SCALE, new StreetLane[] {
                    new StreetLane(RsDirection.RIGHT, 965, 960), // Front side
            }),

            // Park
            new CarStreet(260, 895, 1190 - 5, 1185 - 5, STREET_5_SCALE, new StreetLane[] {
                    new StreetLane(RsDirection.LEFT, 1190 - 5, 1185 - 5), // Front side
            }),
            new Street(260, 895, 1215, 1190, STREET_5_SCALE),

            // Transverse avenues
            new Avenue(300, 280, 50, 10, 1215, 616, STREET_5_SCALE, FRONT_BORDER_SCALE),
            new Avenue(500, 510, 50, 60, 955, 616, STREET_2_SCALE, FRONT_BORDER_SCALE),
            new Avenue(615, 615, 40, 50, 955, 616, STREET_2_SCALE, FRONT_BORDER_SCALE),
            new Avenue(848, 847, 10, 0, 1215, 616, STREET_5_SCALE, FRONT_BORDER_SCALE),



    };

    public StreetLifePart(String id) {
        super(id);
        setParallaxDistance(500);
    }

    @Override
    protected void doStart() {
        myStreetLife = createStreetLife();
        reflectLocationToStreetLife();

        myManContext = new ManContext(myArmatureFactoryCollection);
        myManContext.streetLife = myStreetLife;
        myManContext.armatureFactoryCollection = myArmatureFactoryCollection;

        myManFactory = new TownManFactory(myManContext);

        // Both controllers run on the stage model's ticker and fire onSpawn. Nothing is scheduled
        // until balanceMen and balanceCars run in doAfterAttach.
        myManSpawnController = new UnitSpawnController(getLandscape().getStageModel().ticker);
        myManSpawnController.onSpawn.add(onManSpawn);

        myCarSpawnController = new UnitSpawnController(myLandscape.getStageModel().ticker);
        myCarSpawnController.onSpawn.add(onCarSpawn);
    }

    @Override
    protected void doContributePreloadTask(CompositeTask task, YoStage stage) {
        // Armatures for the man and woman skins are loaded from the man folder under the stage
        // model's clip directory, and the load is added to the shared preload task.
        String skinName = getLandscape().getStageModel().clipDir + "/stage/man";

        myArmatureFactoryCollectionLoadTask = new ArmatureFactoryCollectionLoadTask(skinName, new String[] { "man", "woman" });
        task.add(myArmatureFactoryCollectionLoadTask);

        myArmatureFactoryCollectionLoadTask.onFinishCallback = new Task.OnFinishListener() {

            @Override
            public void onFinish(TaskEvent event) {
                myArmatureFactoryCollection = myArmatureFactoryCollectionLoadTask.result;
                myArmatureFactoryCollection.skeletonScale = 0.37333333f;
            }
        };
    }

    @Override
    protected void doDispose() {
        // Each controller loses its listener before it is disposed, so no later onSpawn reaches
        // this part.
        myManSpawnController.onSpawn.remove(onManSpawn);
        myManSpawnController.dispose();
        myManSpawnController = null;

        myCarSpawnController.onSpawn.remove(onCarSpawn);
        myCarSpawnController.dispose();
        myCarSpawnController = null;

        myArmatureFactoryCollection.dispose();
        myArmatureFactoryCollection = null;

        myManFactory.dispose();
        myManFactory = null;
    }

    @Override
    protected void doAfterAttach() {
        // The armatures need the land's sprite tree before any man is created, and balanceMen
        // below creates men, so this step comes first.
        SpriteTree tree = myLandscape.getLand().spriteTree;
        myArmatureFactoryCollection.setSpriteTree(tree);

        myStreetLife.attach(getContentDob());

        // Doorways are registered after street life is attached and before the balance calls spawn
        // the first men and cars.
        addMapLocations();

        balanceMen();
        balanceCars();
    }

    @Override
    protected void doDetach() {
        // Spawning is cancelled before street life detaches, so no new unit is spawned during the
        // detach. Every car is then removed from the front of the list and disposed, which leaves
        // the list empty.
        myCarSpawnController.cancel();

        myManSpawnController.cancel();

        myStreetLife.detach();
        while (!myStreetLife.cars.isEmpty()) ((Car) myStreetLife.cars.remove(0)).dispose();
    }

    @Override
    protected boolean doSpecialEvent(String id) {
        if (RsUtil.equal(id, "q")) {
            onQ();
        } else if (RsUtil.equal(id, "w")) {
            onW();
        } else if (RsUtil.equal(id, "e")) {
            onE();
        } else {
            return false;
        }

        return true;
    }

    @Override
    protected void doStageModelChange(YoStageModelDelta delta) {
        reflectLocationToStreetLife();

        // The targets depend on the local hour, so rebalancing runs only when the delta reports a
        // changed moment. Other changes only call reflectLocationToStreetLife.
        if (delta.momentModelDelta != null && delta.momentModelDelta.moment) {
            balanceMen();
            balanceCars();
        }
    }

    private void onQ() {
        spawnMan();
    }

    private void onW() {
        spawnDoorMan();
    }

    private void onE() {
        spawnCarEntrance();
    }

    /**
     * Sends a random man from the second street to the second avenue.
     */

    private void streetToAvenue() {

        float vs = getVectorScale();

        Man man = createRandomMan();

        Street street = myStreetLife.streets.get(1);
        Avenue avenue = myStreetLife.avenues.get(1);

        RoadLocation loc1 = new RoadLocation();
        loc1.road = street;
        // Positions are given in unscaled units and multiplied by vs to match the scaled roads: x
        // 600 on streets.get(1) with a random z, and z 500 on avenues.get(1).
        loc1.x = 600 * vs;
        loc1.z = street.randomizeZ() * vs;

        RoadLocation loc2 = new RoadLocation();
        loc2.road = avenue;
        loc2.z = 500 * vs;

        ManRouteScript script = new ManRouteScript(man);

        script.randomizeNewRoute(loc1, loc2);

        man.runScript(script);
    }

    /**
     * Sends a random man from the first doorway to the second one, unless the first door is busy.
     */

    private void spawnDoorMan() {
        Man man = createRandomMan();

        ManRouteScript script = new ManRouteScript(man);

        DoorwayLocation start = (DoorwayLocation) myStreetLife.getDoorwayLocations().get(0);
        // The man is created before this check, so when the door is busy he is disposed again and
        // nothing spawns.
        if (start.door.isBusy()) {
            D.severe("the door is busy");
            man.dispose();
            return;
        }

        RoadLocation goal = myStreetLife.getDoorwayLocations().get(1);

        script.randomizeNewRoute(start, goal);

        man.runScript(script);
    }

    private void balanceMen() {
        int targetCount = findTargetManCount();

        ArrayList<Man> men = myStreetLife.men;

        int n = men.size();
        // delta is the target minus the current count. With a target of 5 and 2 men, three are
        // spawned; with 7 men, the second loop makes two random disposals.
        int delta = -n + targetCount;

        // Add men
        for (int i = 0; i < delta; i++) {
            spawnMan();
        }

        // Remove men, randomly, so that the group changes
        for (int i = 0; i < -delta; i++) {
            // The index is drawn from the list's current size. A pick that lands on an already
            // disposed man is skipped, so a pass may dispose fewer than -delta men.
            int j = (int) (men.size() * Math.random());
            Man man = men.get(j);
            if (!man.isDisposed()) {
                man.dispose();
            }
        }

        // The spawn timer is always rescheduled with the new target, whether men were added,
        // removed or neither.
        scheduleNextManSpawn();
    }

    /**
     * Called from balanceMen and from every onManSpawn event, so the spawn rate follows the
     * current hour's target. Average life and unit count are reset on each call before scheduling.
     */
    final void scheduleNextManSpawn() {
        int targetCount = findTargetManCount();
        myManSpawnController.setAverageUnitLife(AVERAGE_MAN_LIFE);
        myManSpawnController.setUnitCount(targetCount);
        myManSpawnController.schedule();
    }

    private void spawnMan() {
        Man man = createRandomMan();

        ManRouteScript script = new ManRouteScript(man);
        // Used to fill the streets (balanceMen and the q key). spawnManEntrance below serves the
        // timed spawns and differs only in which route randomizer it calls.
        script.randomizeCasualRouteForSpawn();
        man.runScript(script);
    }

    final void spawnManEntrance() {
        Man man = createRandomMan();

        ManRouteScript script = new ManRouteScript(man);
        script.randomizeCasualRouteForEntrance();

        man.runScript(script);
    }

    private Man createRandomMan() {
        Man man = myManFactory.randomisePedestrian();
        // Every man gets onManExit, which disposes him when he exits.
        man.onExit.add(onManExit);
        return man;
    }

    final void scheduleNextCarSpawn() {
        int targetCount = findTargetCarCount();
        myCarSpawnController.setAverageUnitLife(AVERAGE_CAR_LIFE);
        myCarSpawnController.setUnitCount(targetCount);
        myCarSpawnController.schedule();
    }

    final void spawnCarEntrance() {
        Car car = createRandomCar();
        // Timed spawns and the e key start cars at an entrance. spawnCar below uses
        // randomizeSpawnLocation instead and serves balancing.
        car.randomizeEntrance();
        car.randomizeSpeed();
        car.start();
    }

    private void spawnCar() {
        Car car = createRandomCar();
        car.randomizeSpawnLocation();
        car.randomizeSpeed();
        car.start();
    }

    private int findTargetManCount() {
        // The local real hour is a float, so for example 9.5 falls between the points at 9 and 19,
        // both 5, and gives 5.
        float time = myLandscape.getStageModel().moment.getLocalRealHour();
        return ourManDensityInterpolator.get(time);
    }

    private Car createRandomCar() {
        TownLandscape townLandscape = (TownLandscape) getLandscape();
        SpriteTree seasonSpriteTree = townLandscape.getLandSeasonBook().getSeasonSpriteTree();

        Car car;

        // One draw picks the type: below 0.05 a Bus (5%), 0.05 to 0.25 a Rover (20%), 0.25 to 0.45
        // a Taxi (20%), otherwise a Bug (55%). For example, 0.12 gives pick 0.07, then 0.07 - 0.2
        // = -0.13, so a Rover.
        float pick = (float) ((float) Math.random() - 0.05);
        if (pick < 0) {
            // Car graphics are built by key from the season sprite tree of the town landscape.
            DisplayObject dob = seasonSpriteTree.buildDobForKey("Bus");
            car = new BusCar(myStreetLife, dob);
        } else {
            pick = (float) (pick - 0.2);
            if (pick < 0) {
                DisplayObject dob = seasonSpriteTree.buildDobForKey("Rover");
                car = new RoverCar(myStreetLife, dob);

                // One Rover in five gets a speed range of 0.3 times vs at both ends, so a fixed
                // speed, and an acceleration of 0.15 times vs.
                if (Math.random() < 0.2) {
                    float vs = getVectorScale();

                    car.getSpeedRange().set(vs * 0.3f, vs * 0.3f);
                    car.setAcceleration(vs * 0.15f);
                }
            } else {
                pick = (float) (pick - 0.2);
                if (pick < 0) {
                    DisplayObject dob = seasonSpriteTree.buildDobForKey("Taxi");
                    car = new TaxiCar(myStreetLife, dob);
                } else {
                    DisplayObject dob = seasonSpriteTree.buildDobForKey("Bug");
                    car = new BugCar(myStreetLife, dob);
                }
            }
        }

        float vs = getVectorScale();

        // The limits reach 500 scaled units plus half the car width past each land edge, so cars
        // can run fully off screen. The sound fades over the same distance.
        float spawnOffScreenLimit = 500 * vs;
        car.setLeft(-car.getWidth() / 2 - spawnOffScreenLimit);
        car.setRight(myLandscape.getLand().getWidth() + car.getWidth() / 2 + spawnOffScreenLimit);

        car.setSoundFadeDistance(spawnOffScreenLimit);

        // Every car type gets the same big car engine and wheel sounds.
        car.setEngineSoundName("big_car_engine_loop");
        car.setWheelSoundName("big_car_wheel_loop");

        // Adding the car to myStreetLife.cars and hooking onCarExit here is what lets onCarExit
        // and balanceCars find and remove it later.
        myStreetLife.cars.add(car);
        car.onExit.add(onCarExit);

        return car;
    }

    private void balanceCars() {
        // Balancing is skipped, without rescheduling, while the car controller's fixedDelay is
        // anything other than -1.
        if (myCarSpawnController.fixedDelay != -1) return;

        ArrayList<Car> cars = myStreetLife.cars;

        int targetCount = findTargetCarCount();

        int n = cars.size();
        int delta = -n + targetCount;

        // Add cars
        for (int i = 0; i < delta; i++) {
            spawnCar();
        }

        // Remove cars
        for (int i = 0; i < -delta; i++) {
            // Unlike balanceMen, this removes the picked car from the list before disposing it.
            // Picks that are already disposed are skipped.
            int j = (int) (cars.size() * Math.random());

            Car car = cars.get(j);
            if (!car.isDisposed()) {
                cars.remove(j);
                car.dispose();
            }
        }

        scheduleNextCarSpawn();
    }

    private int findTargetCarCount() {
        float time = myLandscape.getStageModel().moment.getLocalRealHour();
        // Same hour lookup as findTargetManCount, against the car curve; at hour 11 this gives 3.
        return ourCarDensityInterpolator.get(time);
    }

    private void testCar() {
    }

    private void addMapLocations() {
        // roads.get(1) is the plain Street of the side avenue in myRoads, and every doorway is
        // placed on it.
        Street street = (Street) myStreetLife.roads.get(1);

        TownLandscape townLandscape = (TownLandscape) getLandscape();

        // Six named doorways on first-line houses become the points of interest of the first lane
        // of streets.get(0), the side avenue CarStreet, and are also registered with street life.
        RoadLocation[] locations = new RoadLocation[] {
                new DoorwayLocation(townLandscape.houseLine1.house1.door, "pizza", street),
                new DoorwayLocation(townLandscape.houseLine1.house2.door, "house2", street),
                new DoorwayLocation(townLandscape.houseLine1.cafeHouse.door, "cafe1", street),
                new DoorwayLocation(townLandscape.houseLine1.house4.door, "cafe2", street),
                new DoorwayLocation(townLandscape.houseLine1.house5.door, "fineFoods", street),
                new DoorwayLocation(townLandscape.houseLine1.house6.door, "shoes", street),
        };

        CarStreet roadA = (CarStreet) myStreetLife.streets.get(0);
        StreetLane laneA = roadA.lanes.get(0);

        // Arrays.asList wraps the array, so pois is fixed-size and holds the same location objects
        // that are added below.
        laneA.pois = Arrays.asList(locations);

        for (RoadLocation loc : locations) {
            myStreetLife.addLocation(loc);
        }
    }

    private void reflectLocationToStreetLife() {
    }

    private StreetLife createStreetLife() {
        float vs = getVectorScale();

        // Scale all road coordinates to the vector scale
        for (int i = 0, n = myRoads.length; i < n; i++) {
            Road road = myRoads[i];

            if (road instanceof Street) {
                Street street = (Street) road;
                street.x1 *= vs;
                street.x2 *= vs;
                street.z1 *= vs;
                street.z2 *= vs;

                // The CarStreet check sits inside the Street branch, so a CarStreet gets the
                // street scaling and also has its lane z values scaled.
                if (road instanceof CarStreet) {
                    CarStreet carStreet = (CarStreet) street;

                    List<StreetLane> lanes = carStreet.lanes;

                    for (int j = 0, n2 = lanes.size(); j < n2; j++) {
                        StreetLane streetLane = lanes.get(j);
                        streetLane.z1 *= vs;
                        streetLane.z2 *= vs;
                    }
                }

            } else if (road instanceof Avenue) {
                // Avenues also scale their two widths.
                Avenue avenue = (Avenue) road;

                avenue.x1 *= vs;
                avenue.x2 *= vs;
                avenue.z1 *= vs;
                avenue.z2 *= vs;
                avenue.width1 *= vs;
                avenue.width2 *= vs;
            }
        }

        StreetLife streetLife = new StreetLife(myLandscape, myRoads, myIntersections);
        // These indices point into myRoads: 1, 2 and 5 are the plain Streets, and 0, 3 and 4 are
        // the CarStreets.
        streetLife.manStreetIndices = Arrays.asList(new Integer[] { 1, 2, 5 });
        streetLife.carStreetIndices = Arrays.asList(new Integer[] { 0, 3, 4 });

        float w = 1060 * vs;
        float x1 = 1215 * vs;
        float x2 = 1179 * vs;

        // bottomZ equals the z2 of the side avenue Street (775) and topZ the z1 of the side avenue
        // CarStreet (760), both scaled like the roads.
        float bottomZ = 775 * vs;
        float topZ = 760 * vs;

        // The projector is built from the scaled width and x values at bottomZ, takes topZ as the
        // depth with identity scale, and leaves x unprojected.
        Projector2d projector = Projector2d.fromYZLine(w, x1, x2, bottomZ);
        projector.setIdentityScaleZ(topZ);
        projector.setXProjectionEnabled(false);

        streetLife.projector = projector;

        return streetLife;
    }

    /**
     * Null before doStart and after doDispose.
     */
    public TownManFactory getManFactory() {
        return myManFactory;
    }
}
