// Stand-in for the desk clock alarm library: a list of the stored alarm instances, each shown
// as its time and label.
package com.android.deskclock;

import android.database.Cursor;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import com.android.deskclock.provider.AlarmInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlarmClockFragment extends ListFragment {

    @Override
    public void onResume() {
        super.onResume();
        List<String> rows = new ArrayList<>();
        // This stub lists stored alarm instances as read-only text rows, while the desk clock
        // fragment lists the alarms themselves with editing controls.
        Cursor c = getActivity().getContentResolver().query(AlarmInstance.CONTENT_URI, AlarmInstance.COLUMNS,
                null, null, AlarmInstance.HOUR + ", " + AlarmInstance.MINUTES);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    AlarmInstance a = new AlarmInstance(c);
                    rows.add(String.format(Locale.US, "%02d:%02d  %s", a.mHour, a.mMinute, a.mLabel));
                }
            } finally {
                c.close();
            }
        }
        setEmptyText("No alarms");
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
