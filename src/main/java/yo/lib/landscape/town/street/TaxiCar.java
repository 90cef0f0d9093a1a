/*
 * Builds a taxi car that adds a roof light to the base car's lighting and scales its wheel radius
 * to the landscape's vector scale.
 */
package yo.lib.landscape.town.street;

import rs.lib.pixi.DisplayObject;

import yo.lib.town.car.Car;
import yo.lib.town.street.StreetLife;

public class TaxiCar extends Car {
    /**
     * Wheel radius in vector units
     * */
    private final static float WHEEL_RADIUS = 12.85f;

    public TaxiCar(StreetLife streetLife, DisplayObject dob) {
        super(streetLife, dob);
        // The radius is converted from vector units by the landscape's vector scale, so a scale of
        // 2 gives 12.85 × 2 = 25.7.
        setWheelRadius(WHEEL_RADIUS * streetLife.landscape.getVectorScale());
    }

    @Override
    protected void updateLight() {
        super.updateLight();
        // The null check lets car art with no "taxi_light" child keep just the base lighting.
        DisplayObject light = getChildByName("taxi_light");
        if (light != null) light.setColorTransform(myAirLight);
    }

}
