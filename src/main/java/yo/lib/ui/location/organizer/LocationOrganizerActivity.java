/*
 * Lets the user manage saved places in a layout built in code: a search bar, a geo check box and a
 * single-choice list whose first row is home. The intent extras seed the ids, home, selection and
 * geo state. Each edit changes these fields, sets myIsChanged and calls update, which rebuilds the
 * rows from scratch. Searches run on a background thread and hand the JSON back to the UI thread
 * for a pick dialog. finishOrganizer packs the result, and it returns the full state only when
 * myIsChanged is set.
 */
package yo.lib.ui.location.organizer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;

import rs.lib.D;
import rs.lib.locale.RsLocale;

import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.server.YoServer;
import yo.lib.ui.location.LocationGlobalContext;

/**
 * The user's locations from the extras AppActivity.openLocationOrganizer puts: home first, then
 * "yo.app.ids". A tap selects (and with "selectOnChoice" finishes), a long tap shows the place
 * with "Make home" and "Remove", the search field adds places the server finds. Finishing (also by
 * back) returns "geoLocationEnabled" and, when the list, home, selection or geo flag changed, "ids",
 * "selectedId", "homeId" and "geoLocationInfo".
 */
public class LocationOrganizerActivity extends AppCompatActivity {
	private String myServerScriptUrl;
	private LocationGlobalContext myGlobalContext;
	private Serializable myGeoLocationInfo;
	private ArrayList<String> myIds;
	/**
	 * Holds one entry per list row, in adapter order: ID_HOME at row 0, then myIds. The click
	 * handlers map a position to an id through this list.
	 */
	private ArrayList<String> myRowIds = new ArrayList<String>();
	private String mySelectedId;
	private String myHomeId;
	private String myGeoLocationId;
	private boolean myIsSelectOnChoice;
	/**
	 * Set by any edit; it decides whether finishOrganizer returns the full state.
	 */
	private boolean myIsChanged;
	private ListView myList;
	private CheckBox myGeoBox;
	private EditText mySearchText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		myServerScriptUrl = in.getStringExtra("serverScriptUrl");
		myGlobalContext = (LocationGlobalContext) in.getSerializableExtra("globalLocationContext");
		myGeoLocationInfo = in.getSerializableExtra("geoLocationInfo");
		myIsSelectOnChoice = in.getBooleanExtra("selectOnChoice", false);
		mySelectedId = in.getStringExtra("selectedId");
		// Copied into a list this screen owns, since search and Remove edit it; the extra must be
		// present, because the ArrayList constructor throws on null.
		myIds = new ArrayList<String>(in.getStringArrayListExtra("yo.app.ids"));
		myHomeId = in.getStringExtra("homeId");
		myGeoLocationId = in.getStringExtra("geoLocationId");
		setTitle(RsLocale.get("Locations") + (isTestMode() ? " (test)" : ""));

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		mySearchText = new EditText(this);
		mySearchText.setHint(RsLocale.get("Find a place"));
		bar.addView(mySearchText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button add = new Button(this);
		add.setText(RsLocale.get("Add"));
		add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search(mySearchText.getText().toString().trim());
			}
		});
		bar.addView(add);
		root.addView(bar);
		myGeoBox = new CheckBox(this);
		myGeoBox.setText(RsLocale.get("Home is where I am"));
		myGeoBox.setChecked(in.getBooleanExtra("geoLocationEnabled", false));
		myGeoBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton b, boolean value) {
				myIsChanged = true;
				update();
			}
		});
		root.addView(myGeoBox);
		myList = new ListView(this);
		myList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mySelectedId = myRowIds.get(position);
				myIsChanged = true;
				// With selectOnChoice, a tap ends the screen at once and returns the choice.
				if (myIsSelectOnChoice) finishOrganizer();
				else update();
			}
		});
		myList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the home row: it has no properties dialog, and its long tap goes
				// unhandled.
				if (position == 0) return false;
				showProperties(myRowIds.get(position));
				return true;
			}
		});
		root.addView(myList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		update();
	}

	protected boolean isTestMode() {
		return false;
	}

	@Override
	public void onBackPressed() {
		finishOrganizer();
	}

	private void finishOrganizer() {
		Intent data = new Intent().putExtra("geoLocationEnabled", myGeoBox.isChecked());
		// Without changes only the geo flag goes back; geoLocationInfo is returned as it came in.
		if (myIsChanged) {
			data.putStringArrayListExtra("ids", myIds).putExtra("selectedId", mySelectedId).putExtra("homeId", myHomeId)
				.putExtra("geoLocationInfo", myGeoLocationInfo);
		}
		setResult(RESULT_OK, data);
		finish();
	}

	private String getName(String id) {
		LocationInfo info = id == null ? null : LocationInfoCollection.geti().get(id);
		String name = info == null ? id : info.getName();
		// Test mode adds the raw id to the name; a null id yields a null name.
		return isTestMode() && id != null ? name + " (" + id + ")" : name;
	}

	private void update() {
		myRowIds.clear();
		myRowIds.add(Location.ID_HOME);
		myRowIds.addAll(myIds);
		// home follows the geo location when it is on and found, else the chosen home
		String home = myGeoBox.isChecked() && myGeoLocationId != null || myHomeId == null ? myGeoLocationId : myHomeId;
		ArrayList<String> names = new ArrayList<String>();
		// With no chosen home, the geo id is used even while the box is off: box off, no home, and
		// geo "g" gives "g". With neither id, the row reads just the localized "Home".
		names.add(RsLocale.get("Home") + (home == null ? "" : ": " + getName(home)));
		for (String id : myIds) {
			names.add(getName(id));
		}
		// A new adapter is made on every update; myRowIds and names stay index-aligned.
		myList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		int i = myRowIds.indexOf(mySelectedId);
		// No row is checked when the selection is null or no longer listed, as after removing it.
		if (i != -1) myList.setItemChecked(i, true);
	}

	private void showProperties(final String id) {
		LocationInfo info = LocationInfoCollection.geti().get(id);
		String text = "id: " + id;
		// Zones of 0 or more get an explicit "+"; negative zones print their own minus.
		if (info != null) text += "\n" + info.getLatitude() + ", " + info.getLongitude() + "\nGMT " + (info.getTimeZone() >= 0 ? "+" : "") + info.getTimeZone();
		LocationGlobalContext c = myGlobalContext;
		// A null provider id prints the localized "default".
		if (c != null) text += "\n" + RsLocale.get("Weather") + ": " + provider(c.currentProviderId) + ", " + provider(c.forecastProviderId) + ", USA " + provider(c.usaForecastProviderId);
		new AlertDialog.Builder(this).setTitle(getName(id)).setMessage(text)
			.setPositiveButton(RsLocale.get("Make home"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					myHomeId = id;
					myIsChanged = true;
					// a chosen home only shows while home does not follow the geo location
					myGeoBox.setChecked(false);
					// When the box was checked, setChecked also fires its listener, which runs
					// update again.
					update();
				}
			})
			.setNegativeButton(RsLocale.get("Remove"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					myIds.remove(id);
					myIsChanged = true;
					update();
				}
			}).show();
	}

	private static String provider(String id) {
		return id == null ? RsLocale.get("default") : id;
	}

	/**
	 * Asks the server for places named like text ("request=search&query=TEXT", answered
	 * {"locations": [info, ...]}) and offers them; the one picked joins the list.
	 */
	private void search(final String text) {
		// An empty query, trimmed in the Add handler, sends no request.
		if (text.length() == 0) return;
		new Thread(new Runnable() {
			public void run() {
				JSONArray found = null;
				try {
					// A URL without "?" gets "?request=search"; one that already has a query
					// string gets "&request=search".
					String url = myServerScriptUrl + (myServerScriptUrl.contains("?") ? "&" : "?") + "request=search" + YoServer.param("query", text);
					found = YoServer.read(new URL(url).openStream()).getJSONArray("locations");
				}
				catch (Exception e) {
					D.severe("LocationOrganizerActivity.search(), " + e);
				}
				final JSONArray result = found;
				runOnUiThread(new Runnable() {
					public void run() {
						// The answer may arrive after the screen has finished; no dialog is shown
						// then.
						if (!isFinishing()) offer(result);
					}
				});
			}
		}).start();
	}

	private void offer(JSONArray found) {
		final ArrayList<LocationInfo> infos = new ArrayList<LocationInfo>();
		// A null answer gives zero names; a parse error resets names to empty, so that case
		// reports nothing found.
		String[] names = new String[found == null ? 0 : found.length()];
		try {
			for (int i = 0; i < names.length; i++) {
				infos.add(new LocationInfo(found.getJSONObject(i)));
				names[i] = infos.get(i).getName();
			}
		}
		catch (Exception e) {
			D.severe("LocationOrganizerActivity.offer(), " + e);
			names = new String[0];
		}
		if (names.length == 0) {
			Toast.makeText(this, RsLocale.get(found == null ? "No connection" : "Nothing found"), Toast.LENGTH_SHORT).show();
			return;
		}
		new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				LocationInfo info = infos.get(which);
				LocationInfoCollection.geti().put(info);
				// A place already in the list is not added twice, but its info is still put into
				// the collection.
				if (!myIds.contains(info.getId())) myIds.add(info.getId());
				myIsChanged = true;
				mySearchText.setText("");
				update();
			}
		}).show();
	}
}
