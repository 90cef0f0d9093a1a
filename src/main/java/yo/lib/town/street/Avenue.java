/*
 * Models a road whose x position changes linearly with depth z, going from x1 at z2 to x2 at z1,
 * with a width and a scale for each end. Callers ask for the x at a given z, optionally shifted
 * toward the front or back edge.
 */
package yo.lib.town.street;

import rs.lib.RsDirection;

public class Avenue extends Road {
	public float width1 = 0;
	public float width2 = 0;
	public float scale1 = 1;
	public float scale2 = 1;
	
	public Avenue(float x1, float x2, float width1, float width2, float z1, float z2, float scale1, float scale2) {
		super(x1, x2, z1, z2);
		this.width1 = width1;
		this.width2 = width2;
		this.scale1 = scale1;
		this.scale2 = scale2;
	}

	public float getXForZ(float z) {
		return getXForZ(z, -1);
	}

	public float getXForZ(float z, int boundsSide) {
		float x1 = this.x1;
		float x2 = this.x2;
		// Sides FRONT and BACK shift both ends by a quarter of that end's width, in opposite directions.
		if (boundsSide == RsDirection.FRONT) {
			x1 -= this.width1/4;
			x2 -= this.width2/4;
		} else if (boundsSide == RsDirection.BACK) {
			x1 += this.width1/4;
			x2 += this.width2/4;
		}
		// Linear interpolation that gives x1 at z2 and x2 at z1; for example, x1=0, x2=10, z1=20,
		// z2=10 and z=15 give 0 + 10*5/10 = 5.
		return x1 + (x2 - x1) * (z - this.z2)/(this.z1 - this.z2);
	}

	public float getScaleForZ(float z) {
		// Scale varies as 1/z and equals scale2 at z2; for example, scale2=1, z2=10 and z=20 give
		// 0.5.
		return scale2 * z2/z;
	}
}
