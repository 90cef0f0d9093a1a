/*
 * A road with one scale at both ends, from which a random depth between its z bounds can be drawn.
 */
package yo.lib.town.street;

public class Street extends Road {
	public float scale1 = 1;
	public float scale2 = 1;
	
	public Street(float x1, float x2, float z1, float z2, float scale) {
		super(x1, x2, z1, z2);
		this.scale1 = scale;
		this.scale2 = scale;
	}

	public float randomizeZ() {
		return (float) (z2 + (z1 - z2) * Math.random());
	}
}
