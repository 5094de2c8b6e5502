package com.calvotro.daysmatter.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /** The home list's rows: "title days". */
    public static List<String> homeRows(MainActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.date_card_small_list);
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.text_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.text_days)).getText());
        }
        return rows;
    }

    @Test
    public void listsTheSeededEventsOnceWithTheirDayCountsAndAgainAfterARestart() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        List<String> rows = homeRows(first.get());
        long google = ChronoUnit.DAYS.between(LocalDate.of(1998, 10, 4), LocalDate.now());
        assertEquals(3, rows.size());
        assertTrue(rows.toString(), rows.contains("Days since Google founded " + google));
        first.pause().stop().destroy();
        Realm.init(RuntimeEnvironment.getApplication()); // as a new process: the store is read back from its file

        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(rows, homeRows(second.get()));
        Realm realm = Realm.getDefaultInstance();
        assertEquals(4, RealmDateCateModel.getAllCateCount(realm));
        realm.close();
    }

    @Test
    public void theMenuSwitchesToTheGridAndTheNextStartKeepsIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_list_style);
        assertEquals(View.GONE, activity.findViewById(R.id.date_card_small_list).getVisibility());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) again.findViewById(R.id.date_card_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getAdapter().getCount());
    }
}
