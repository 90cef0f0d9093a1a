/*
 * Builds display names parallel to the ids and returns the tapped id to the caller.
 */
package yo.host.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import rs.lib.locale.RsLocale;

import yo.host.model.HostModel;

/**
 * Lists the landscape ids of the "ids" extra and "#open", which asks for a picture. A choice
 * finishes with its id as "selectedId".
 */
public class LandscapeOrganizerActivity extends AppCompatActivity {
	private ArrayList<String> myIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(RsLocale.get("Landscapes"));
		// Copies the extra so that appending "#open" leaves the caller's list alone; a missing
		// "ids" extra makes the copy throw.
		myIds = new ArrayList<String>(getIntent().getStringArrayListExtra("ids"));
		myIds.add("#open");
		String[] names = new String[myIds.size()];
		for (int i = 0; i < names.length; i++) {
			String id = myIds.get(i);
			// "#open" and picture ids get fixed labels; any other id is localized with its first
			// letter capitalized, so "town" looks up "Town".
			if (id.equals("#open")) names[i] = RsLocale.get("Open picture");
			else if (id.startsWith(HostModel.PICTURE_PREFIX)) names[i] = RsLocale.get("Picture");
			else names[i] = RsLocale.get(id.substring(0, 1).toUpperCase() + id.substring(1));
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position indexes myIds because names was built in the same order.
				setResult(RESULT_OK, new Intent().putExtra("selectedId", myIds.get(position)));
				finish();
			}
		});
		setContentView(list);
	}
}
