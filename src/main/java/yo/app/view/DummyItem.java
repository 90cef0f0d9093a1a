package yo.app.view;

/**
 * A list entry: the label shown and the id that the click handler checks.
 */
public class DummyItem {
	public final String label;
	public final String id;

	public DummyItem(String label, String id) {
		this.label = label;
		this.id = id;
	}

	@Override
	public String toString() {
		return label;
	}
}
