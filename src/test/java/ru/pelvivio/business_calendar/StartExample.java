/*
 * Runnable walkthrough rather than an assertion test: it starts MainActivity with a tapped day's
 * date, places the four widget kinds through Home, and prints to standard output what each one
 * shows. Nothing is asserted, so it passes whenever no step throws.
 */
package ru.pelvivio.business_calendar;

import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelvivio.business_calendar.Widgets.Widget;
import ru.pelvivio.business_calendar.Widgets.WidgetBig;
import ru.pelvivio.business_calendar.Widgets.WidgetCalendar;
import ru.pelvivio.business_calendar.Widgets.WidgetMiddle;

/**
 * The start: opens the app as a tapped calendar day does, then places one widget of each kind and
 * prints what each shows. Surefire runs it only when asked: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Home home = new Home();
        Intent tappedDay = new Intent(home.app, MainActivity.class).putExtra("date", "17.11.2026");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, tappedDay).setup().get();
        ReactRootView root = (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("MainActivity started component \"" + root.getJSModuleName() + "\" with props " + root.getAppProperties());

        // Theme 0 because Widget and WidgetMiddle have no configuration screen; Home sends them
        // the update broadcast and clicks no theme.
        int small = home.place(Widget.class, 0);
        System.out.println("\nWidget (today): " + Home.texts(home.view(small)));
        int middle = home.place(WidgetMiddle.class, 0);
        System.out.println("WidgetMiddle (today): " + Home.texts(home.view(middle)));

        int big = home.place(WidgetBig.class, R.id.light);
        System.out.println("\nWidgetBig (month list, light): " + home.title(big));
        // The rows come from running the widget's list service as a launcher would, so they match
        // what a home screen would list.
        print(home.rowTexts(big, R.id.list_view));

        int calendar = home.place(WidgetCalendar.class, R.id.dark);
        System.out.println("\nWidgetCalendar (month calendar, dark): " + home.title(calendar));
        // The week rows are the siblings of pre_last_line, so its parent holds the whole grid.
        ViewGroup weeks = (ViewGroup) home.view(calendar).findViewById(R.id.pre_last_line).getParent();
        for (int week = 0; week < weeks.getChildCount(); week++) {
            List<String> days = Home.texts(weeks.getChildAt(week));
            // Hidden week rows yield no texts, because Home.texts skips views that are not
            // visible, so unused weeks print nothing.
            if (!days.isEmpty()) {
                System.out.println("  " + String.join("\t", days));
            }
        }
        print(home.rowTexts(calendar, R.id.list_calendar_view));
    }

    private static void print(List<String> rows) {
        for (String row : rows) {
            System.out.println("  - " + row);
        }
    }
}
