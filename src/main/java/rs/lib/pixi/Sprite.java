package rs.lib.pixi;

/**
 * Draws its texture at (0, 0), stretched to the explicit size where one is set.
 */
public class Sprite extends DisplayObject {
	private Texture myTexture;

	public Sprite(Texture texture) {
		myTexture = texture;
	}

	public Texture getTexture() {
		return myTexture;
	}

	public void setTexture(Texture value) {
		myTexture = value;
	}

	public Rectangle getLocalBounds() {
		float w = getExplicitWidth(), h = getExplicitHeight();
		if (Float.isNaN(w)) w = myTexture == null ? 0 : myTexture.getWidth();
		if (Float.isNaN(h)) h = myTexture == null ? 0 : myTexture.getHeight();
		return new Rectangle(0, 0, w, h);
	}
}
