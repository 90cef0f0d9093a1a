/*
 * Creates randomised pedestrians from a shared ManContext, which the factory holds until dispose.
 */
package yo.lib.landscape.town.street;

import rs.lib.util.RandomUtil;

import yo.lib.town.man.ClassicManFactory;
import yo.lib.town.man.Man;
import yo.lib.town.man.ManContext;

public class TownManFactory {
    private ManContext myManContext;

    public TownManFactory(ManContext manContext) {
        myManContext = manContext;
    }

    public void dispose() {
        // After this, any further randomisePedestrian call passes a null context to
        // ClassicManFactory.create.
        myManContext = null;
    }

    public Man randomisePedestrian(){
        return randomisePedestrian(null);
    }

    public Man randomisePedestrian(String textureName) {
        // A random name from ClassicManFactory.NAMES picks the figure, and randomize() then varies
        // that instance.
        String name = RandomUtil.arrayValue(ClassicManFactory.NAMES);
        Man man = ClassicManFactory.create(myManContext, name);
        man.randomize();
        return man;
    }
}
