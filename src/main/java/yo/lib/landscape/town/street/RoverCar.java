/*
 * Car with a scaled wheel radius and one of two colors picked at random, written directly to
 * myColor where BugCar calls setColor.
 */
package yo.lib.landscape.town.street;

import rs.lib.pixi.DisplayObject;

import yo.lib.town.car.Car;
import yo.lib.town.street.StreetLife;

public class RoverCar extends Car {
    private static final float WHEEL_RADIUS = 14.8f;
    private static final int COLORS[] = { 0xffffff, 0x555555 };

    public RoverCar(StreetLife streetLife, DisplayObject content) {
        super(streetLife, content);

        float vs = streetLife.landscape.getVectorScale();

        // Color for rover
        int i = (int) (COLORS.length * Math.random());
        myColor = COLORS[i];

        setWheelRadius(vs * WHEEL_RADIUS);
    }
}
