/*
 * Checks the month list widget: its rows for December 2026 in two themes, moving by month with the
 * buttons, the activity a tapped row starts, and how ListFactory highlights today's rows and
 * treats data that fails to parse. Rows are built by running the list's own service through Home.
 */
package ru.pelvivio.business_calendar.Widgets;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelvivio.business_calendar.Home;
import ru.pelvivio.business_calendar.List.ListFactory;
import ru.pelvivio.business_calendar.MainActivity;
import ru.pelvivio.business_calendar.R;

@RunWith(RobolectricTestRunner.class)
public class WidgetBigTest {
    private final Home home = new Home();


    @Test
    public void listsTheShownMonthsEventsInEachTheme() throws Exception {
        int light = home.place(WidgetBig.class, R.id.light);
        int transparent = home.place(WidgetBig.class, R.id.transparent);
        for (int id : new int[]{light, transparent}) {
            home.show(WidgetBig.class, id, 2026, 11);
            assertEquals("December 2026", home.title(id));
            // Each row joins its non-empty visible texts with " / ", so the working day row, whose
            // event gives only one text, shows a single part.
            assertEquals(Arrays.asList(
                    "День Конституции / Special date / Принята всенародным голосованием 12 декабря 1993 года",
                    "Working day", "Перенос выходного дня / Day off"), home.rowTexts(id, R.id.list_view));
        }
        TextView title = home.rows(transparent, R.id.list_view).get(0).findViewById(R.id.title);
        // In the transparent theme row titles are drawn white.
        assertEquals(home.app.getColor(R.color.white), title.getCurrentTextColor());
    }

    @Test
    public void nextAndPrevMoveTheMonth() {
        int id = home.place(WidgetBig.class, R.id.dark);
        // Starting from December makes next cross into the following year, checking that the shift
        // carries into the year shown.
        home.show(WidgetBig.class, id, 2026, 11);
        home.tap(home.view(id).findViewById(R.id.next));
        assertEquals("January 2027", home.title(id));
        home.tap(home.view(id).findViewById(R.id.prev));
        home.tap(home.view(id).findViewById(R.id.prev));
        assertEquals("November 2026", home.title(id));
    }

    @Test
    public void tappedRowOpensTheAppOnItsDate() throws Exception {
        int id = home.place(WidgetBig.class, R.id.light);
        home.show(WidgetBig.class, id, 2026, 11);
        View row = home.rows(id, R.id.list_view).get(2);
        Intent started = home.tapRow(id, R.id.list_view, row);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The date extra keeps the zero-based month used when rows are made, so December 31st
        // comes back as "31.11.2026".
        assertEquals("31.11.2026", started.getStringExtra("date"));
        assertEquals("celebrates", started.getStringExtra("type"));
    }

    @Test
    public void highlightsTodaysRowsAndListsNothingForMalformedData() {
        // Hand-made data for one row marked today, bypassing the widget, so the factory's
        // highlighting is checked on its own.
        ListFactory factory = new ListFactory(home.app, new Intent().putExtra("data",
                "[{\"title\":\"A\",\"subtype\":\"holiday\",\"date\":\"1.0.2026\",\"supertype\":\"today\"}]"));
        // onCreate then onDataSetChanged, the order a remote views adapter uses, before any row is
        // read.
        factory.onCreate();
        factory.onDataSetChanged();
        View row = factory.getViewAt(0).apply(home.app, null);
        assertEquals(home.app.getColor(R.color.active_widget_item), ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(home.app.getColor(R.color.white), ((TextView) row.findViewById(R.id.subtype)).getCurrentTextColor());

        // Truncated JSON: the factory must end up with no rows rather than throw.
        factory = new ListFactory(home.app, new Intent().putExtra("data", "[{\"title\":"));
        factory.onCreate();
        factory.onDataSetChanged();
        assertEquals(0, factory.getCount());
    }
}
