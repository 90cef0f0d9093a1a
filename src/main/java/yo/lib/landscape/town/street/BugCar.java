/*
 * Small car with a wheel radius scaled by the landscape's vector scale and a random body color.
 */
package yo.lib.landscape.town.street;

import rs.lib.pixi.DisplayObject;

import yo.lib.town.car.Car;
import yo.lib.town.street.StreetLife;

public class BugCar extends Car{
    
    private static final float WHEEL_RADIUS = 11.75f;
    private static final int COLORS[] = {0xffffff, 0x805000, 0xff0000, 0x008800};

    public BugCar(StreetLife streetLife, DisplayObject content) {
        super(streetLife, content);
        
        float vs = streetLife.landscape.getVectorScale();
        
        // Random body color
        int i = (int)(COLORS.length * Math.random());
        setColor(COLORS[i]);
        
        setWheelRadius(vs * WHEEL_RADIUS);
    }
}
