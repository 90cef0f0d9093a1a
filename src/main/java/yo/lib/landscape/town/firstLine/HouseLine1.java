package yo.lib.landscape.town.firstLine;

import yo.lib.stage.landscape.LandscapePart;

/**
 * The houses along the front street; StreetLifePart sends people through their doors and the cafe
 * terrace follows the cafe house.
 */
public class HouseLine1 extends LandscapePart {
	public static final float DISTANCE = 225;
	public House1Line1 house1;
	public House2Line1 house2;
	public House3Line1 cafeHouse;
	public House4Line1 house4;
	public House5Line1 house5;
	public House6Line1 house6;

	public HouseLine1() {
		house1 = new House1Line1("first_line_house_1", DISTANCE);
		add(house1);
		house2 = new House2Line1("first_line_house_2", DISTANCE);
		add(house2);
		cafeHouse = new House3Line1("first_line_house_3", DISTANCE);
		add(cafeHouse);
		house4 = new House4Line1("first_line_house_4", DISTANCE);
		add(house4);
		house5 = new House5Line1("first_line_house_5", DISTANCE);
		add(house5);
		house6 = new House6Line1("first_line_house_6", DISTANCE);
		add(house6);
	}
}
