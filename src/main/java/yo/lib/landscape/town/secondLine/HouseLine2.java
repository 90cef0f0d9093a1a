/*
 * Groups the second line: nine houses, a church and a town hall, added in this order. Every part
 * except the town hall is built with DISTANCE, 310; the town hall takes only its name.
 */
package yo.lib.landscape.town.secondLine;

import yo.lib.landscape.town.townHall.TownHall;
import yo.lib.stage.landscape.LandscapePart;

public class HouseLine2 extends LandscapePart {
	
	public static final float DISTANCE = 310;
	
	public HouseLine2() {
		this.add( new House1Line2("second_line_house_1", DISTANCE));
		this.add( new House2Line2("second_line_house_2", DISTANCE));
		this.add( new House3Line2("second_line_house_3", DISTANCE));
		this.add( new House4Line2("second_line_house_4", DISTANCE));
		this.add( new House5Line2("second_line_house_5", DISTANCE));
		this.add( new House6Line2("second_line_house_6", DISTANCE));
		this.add( new House7Line2("second_line_house_7", DISTANCE));
		this.add( new House8Line2("second_line_house_8", DISTANCE));
		this.add( new House9Line2("second_line_house_9", DISTANCE));
		this.add( new Church("church", DISTANCE));
		this.add( new TownHall("town_hall"));
	}
	
}
