/*
 * Checks the month calendar widget through Home: the saved theme and current month, moving by
 * buttons and by the midnight broadcast, how many week rows a month needs, marks on weekend and
 * event days, the event list under the grid, the dates tapped cells pass on, stored region and
 * country, and the configuration screen. Cells are found by resource name from a day's place in a
 * Monday-first grid.
 */
package ru.pelvivio.business_calendar.Widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelvivio.business_calendar.Home;
import ru.pelvivio.business_calendar.R;

@RunWith(RobolectricTestRunner.class)
public class WidgetCalendarTest {
    private final Home home = new Home();

    /**
     * The cell of a day of the shown month (day 0 is the day before the 1st): the grid starts on
     * the Monday before the 1st.
     */
    private View cell(int id, int year, int month, int day, String part) {
        Calendar first = Calendar.getInstance();
        first.set(year, month, 1);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, and adding 5 mod 7 turns it into Monday 0
        // to Sunday 6; adding the day gives the cell's index. For May 2026, whose 1st is a Friday:
        // 4 + 1 - 1 = 4, so day 1 is item_0_4, day 20 is index 23, item_3_2, and day 0, April
        // 30th, is item_0_3.
        int offset = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + day - 1;
        String name = "item_" + offset / 7 + "_" + offset % 7 + part;
        return home.view(id).findViewById(home.app.getResources().getIdentifier(name, "id", home.app.getPackageName()));
    }

    private int background(View view) {
        // 0 when the cell has no background, otherwise the drawable resource Robolectric records
        // it was made from.
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private int textColor(int id, int year, int month, int day) {
        return ((android.widget.TextView) cell(id, year, month, day, "")).getCurrentTextColor();
    }


    @Test
    public void savedDarkShowsTheCurrentMonthAndMovesByMonths() {
        int id = home.place(WidgetCalendar.class, R.id.dark);
        Calendar today = Calendar.getInstance();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);

        assertEquals(home.title(today), home.title(id));
        // In the dark theme the current month's name is red; after next another month's name shows
        // white.
        assertEquals(home.app.getColor(R.color.red), home.text(id, R.id.month).getCurrentTextColor());
        View todayCell = cell(id, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), "_round");
        assertEquals(R.drawable.rounded_active, background(todayCell));

        home.tap(home.view(id).findViewById(R.id.next));
        assertEquals(home.title(next), home.title(id));
        assertEquals(home.app.getColor(R.color.white), home.text(id, R.id.month).getCurrentTextColor());
        home.tap(home.view(id).findViewById(R.id.prev));
        assertEquals(home.title(today), home.title(id));

        // The midnight alarm brings a widget that shows another month back to the current one.
        home.tap(home.view(id).findViewById(R.id.next));
        home.broadcast(WidgetCalendar.class, new Intent("ru.pelvivio.business_calendar.action.ACTION_DAY_CHANGED_EXACT"));
        assertEquals(home.title(today), home.title(id));
    }

    @Test
    public void showsAsManyWeekRowsAsTheMonthSpans() {
        int id = home.place(WidgetCalendar.class, R.id.light);
        // Each entry is year, zero-based month, then the expected visibility of the fifth and
        // sixth week rows: February 2027 starts on a Monday and fills four rows, May 2026 needs
        // five and August 2026, starting on a Saturday, six.
        int[][] monthsAndRows = {{2027, 1, View.GONE, View.GONE}, {2026, 4, View.VISIBLE, View.GONE}, {2026, 7, View.VISIBLE, View.VISIBLE}};
        for (int[] month : monthsAndRows) {
            // show sends "next" with one less than the target shift, so the widget lands on the
            // month whatever it showed before.
            home.show(WidgetCalendar.class, id, month[0], month[1]);
            assertEquals(month[2], home.view(id).findViewById(R.id.pre_last_line).getVisibility());
            assertEquals(month[3], home.view(id).findViewById(R.id.last_line).getVisibility());
        }
    }

    @Test
    public void marksWeekendsAndEventDays() {
        int id = home.place(WidgetCalendar.class, R.id.dark);
        home.show(WidgetCalendar.class, id, 2026, 4);

        // May 2nd 2026 is a Saturday, shown red, and May 4th a Monday, shown white.
        assertEquals(home.app.getColor(R.color.red), textColor(id, 2026, 4, 2));
        assertEquals(home.app.getColor(R.color.white), textColor(id, 2026, 4, 4));
        assertEquals(R.drawable.rounded_primary, background(cell(id, 2026, 4, 1, "_round")));
        assertEquals(home.app.getColor(R.color.white), textColor(id, 2026, 4, 1));
        assertEquals(View.VISIBLE, cell(id, 2026, 4, 8, "_small_round").getVisibility());
        assertEquals(R.drawable.rounded_primary_stroke_dark, background(cell(id, 2026, 4, 8, "_small_round")));
        assertEquals(home.app.getColor(R.color.red), textColor(id, 2026, 4, 11));
        // April's last days: grey, and the pre-holiday ringed in grey.
        assertEquals(home.app.getColor(R.color.grey_dark), textColor(id, 2026, 4, -1));
        assertEquals(R.drawable.rounded_gray_stroke_dark, background(cell(id, 2026, 4, 0, "_small_round")));
    }

    @Test
    public void listsTheMonthsEventsWithTheTypeLabelWhereTheyHaveNoTitle() throws Exception {
        int id = home.place(WidgetCalendar.class, R.id.light);
        home.show(WidgetCalendar.class, id, 2026, 11);
        assertEquals(Arrays.asList("12 / День Конституции", "26 / Working day", "31 / Перенос выходного дня"), home.rowTexts(id, R.id.list_calendar_view));
    }

    @Test
    public void tappedDayOpensTheAppOnItsOwnDate() {
        int id = home.place(WidgetCalendar.class, R.id.light);
        home.show(WidgetCalendar.class, id, 2026, 4);
        // Dates use the zero-based month: May 1st gives "1.4.2026", and day 0, the cell before the
        // 1st, gives April 30th as "30.3.2026".
        assertEquals("1.4.2026", home.tap(cell(id, 2026, 4, 1, "_round")).getStringExtra("date"));
        assertEquals("20.4.2026", home.tap(cell(id, 2026, 4, 20, "_round")).getStringExtra("date"));
        assertEquals("30.3.2026", home.tap(cell(id, 2026, 4, 0, "_round")).getStringExtra("date"));
    }

    @Test
    public void storedRegionKeepsItsOwnEventsAndStoredCountryWins() throws Exception {
        int id = home.place(WidgetCalendar.class, R.id.light);
        // Settings go into AsyncStorage's persisted root before show, so the redraw reads them;
        // with region RU-TA the 27th keeps its event, its ring and its list row, and with RU-MOW
        // it loses all three.
        home.storeLocal("false", "RU-TA");
        home.show(WidgetCalendar.class, id, 2026, 4);
        assertEquals(R.drawable.rounded_primary, background(cell(id, 2026, 4, 27, "_round")));
        assertEquals(Arrays.asList("27 / Курбан-байрам"), home.rowTexts(id, R.id.list_calendar_view));

        home.storeLocal("false", "RU-MOW");
        home.show(WidgetCalendar.class, id, 2026, 4);
        assertEquals(0, background(cell(id, 2026, 4, 27, "_round")));
        assertEquals(Arrays.asList(), home.rowTexts(id, R.id.list_calendar_view));

        // A stored country swaps the whole event set, here giving that country's December
        // holidays.
        home.storeLocal("GB", "false");
        home.show(WidgetCalendar.class, id, 2026, 11);
        assertEquals(Arrays.asList("25 / Christmas Day", "26 / Boxing Day"), home.rowTexts(id, R.id.list_calendar_view));
    }

    @Test
    public void configureShowsThePreviewOfTheThemeAndWithoutAWidgetIdSavesNothing() {
        // Id 5 is bound to no widget in this test; the screen is used only for its theme preview.
        ConfigureCalendar screen = Robolectric.buildActivity(ConfigureCalendar.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5)).setup().get();
        screen.findViewById(R.id.transparent).performClick();
        ImageView preview = screen.findViewById(R.id.widgetPreview);
        assertEquals(R.drawable.widget_3x3_transparent, shadowOf(preview.getDrawable()).getCreatedFromResId());

        // Started with no widget id, the screen must finish at once and write nothing to its
        // preferences file.
        screen = Robolectric.buildActivity(ConfigureCalendar.class).setup().get();
        assertTrue(screen.isFinishing());
        assertTrue(home.app.getSharedPreferences("ru.pelvivio.business_calendar.Widgets.Configure", 0).getAll().isEmpty());
    }
}
