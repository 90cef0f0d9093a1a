package yo.app.view;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Shows DummyItem labels in the given text view of each row.
 */
public class DummyAdapter extends ArrayAdapter<DummyItem> {
	public DummyAdapter(Context context, int resource, int textViewResourceId, DummyItem[] items) {
		super(context, resource, textViewResourceId, items);
	}
}
