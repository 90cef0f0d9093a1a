package rs.lib.physics;

public class PhysicsUtil {
	public static final float AIR_DENSITY = 1.225f;

	/**
	 * Drag of wind on a body: 0.5 * air density * v * |v| * area, the area in dm2, so the force
	 * (newtons) keeps the sign of the speed (m/s).
	 */
	public static float computeWindForce(float speed, float area) {
		return 0.5f * AIR_DENSITY * speed * Math.abs(speed) * area / 100;
	}
}
