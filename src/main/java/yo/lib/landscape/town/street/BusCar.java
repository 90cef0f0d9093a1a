/*
 * Bus with a large scaled wheel radius and acceleration of 20 times the vector scale. Its speed
 * range starts and ends at 0.1 times the vector scale, so its speed is fixed.
 */
package yo.lib.landscape.town.street;

import rs.lib.Range;
import rs.lib.pixi.DisplayObject;

import yo.lib.town.car.Car;
import yo.lib.town.street.StreetLife;

public class BusCar extends Car {
    private static final float WHEEL_RADIUS = 23.2f;
    private static final Range SPEED_RANGE = new Range(0.1f, 0.1f);

    public BusCar(StreetLife streetLife, DisplayObject content) {
        super(streetLife, content);

        float vs = streetLife.landscape.getVectorScale();

        setWheelRadius(vs * WHEEL_RADIUS);

        mySpeedRange.set(vs * SPEED_RANGE.getStart(), vs * SPEED_RANGE.getEnd());

        myAcceleration = vs * 20;
    }
}
