package rs.lib;

/**
 * Perspective of a ground plane seen from the side: a point at depth z appears at screen y
 * horizonY + k / z, and its scale is identityScaleZ / z.
 */
public class Projector2d {
	private float myHorizonY;
	private float myK;
	private float myIdentityScaleZ = 1;
	private boolean myIsXProjectionEnabled = true;

	/**
	 * From two ground points: depth z1 shows at screen y1, and z2 at y2.
	 */
	public static Projector2d fromYZLine(float y1, float z1, float y2, float z2) {
		Projector2d p = new Projector2d();
		p.myK = (y2 - y1) / (1 / z2 - 1 / z1);
		p.myHorizonY = y1 - p.myK / z1;
		p.myIdentityScaleZ = z1;
		return p;
	}

	public void setIdentityScaleZ(float z) {
		myIdentityScaleZ = z;
	}

	public void setXProjectionEnabled(boolean value) {
		myIsXProjectionEnabled = value;
	}

	public boolean isXProjectionEnabled() {
		return myIsXProjectionEnabled;
	}

	public float getZScale(float z) {
		return myIdentityScaleZ / z;
	}

	public float getScreenY(float z) {
		return myHorizonY + myK / z;
	}

	/** x is scaled towards 0 with depth only while x projection is on. */
	public float getScreenX(float x, float z) {
		return myIsXProjectionEnabled ? x * getZScale(z) : x;
	}

	public float getZForScreenY(float y) {
		return myK / (y - myHorizonY);
	}
}
