/*
 * Checks how widgets are kept current: the midnight broadcast redraws the today widgets and arms
 * one exact alarm for the next midnight, and each update service redraws its provider's widgets
 * while it runs in the foreground. Home places the widgets and delivers broadcasts, and alarms are
 * read from Robolectric's shadow alarm manager, filtered by provider.
 */
package ru.pelvivio.business_calendar.Widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import ru.pelvivio.business_calendar.Home;
import ru.pelvivio.business_calendar.R;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final Home home = new Home();

    private String today() {
        Calendar today = Calendar.getInstance();
        // Builds "day month" from today, with the capitalized month name taken from Home.title,
        // e.g. "17 November", to compare with the day and month views.
        return today.get(Calendar.DATE) + " " + home.title(today).split(" ")[0];
    }

    private String shown(int id) {
        return home.text(id, R.id.day).getText() + " " + home.text(id, R.id.month).getText();
    }

    private List<ScheduledAlarm> alarms(Class<? extends AppWidgetProvider> provider) {
        List<ScheduledAlarm> alarms = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(home.app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Counts only alarms whose pending intent targets this provider's class, so alarms set
            // by other providers in the same test are left out.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(provider.getName())) {
                alarms.add(alarm);
            }
        }
        return alarms;
    }

    @Test
    public void todayWidgetsShowTodayAndAreRedrawnAtMidnight() {
        for (Class<? extends AppWidgetProvider> provider : List.of(Widget.class, WidgetMiddle.class)) {
            int id = home.place(provider, 0);
            assertEquals(today(), shown(id));

            // Blanks the day text so the check below passes only if the broadcast really redraws
            // the widget.
            home.text(id, R.id.day).setText("");
            Intent dayChanged = new Intent("ru.pelvivio.business_calendar.action.ACTION_DAY_CHANGED_EXACT");
            home.broadcast(provider, dayChanged);
            // Delivered twice, so the count of one alarm below shows that repeated deliveries
            // leave no extra alarm for the provider.
            home.broadcast(provider, dayChanged);
            assertEquals(today(), shown(id));

            Calendar midnight = Calendar.getInstance();
            midnight.add(Calendar.DATE, 1);
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            List<ScheduledAlarm> alarms = alarms(provider);
            assertEquals(1, alarms.size());
            // One second of slack, since the expected midnight is built here without clearing the
            // current milliseconds.
            assertEquals(midnight.getTimeInMillis(), alarms.get(0).triggerAtTime, 1000);
            assertTrue(alarms.get(0).allowWhileIdle);
        }
    }

    @Test
    public void updateServicesRedrawTheirWidgetsInTheForeground() {
        int small = home.place(Widget.class, 0);
        int middle = home.place(WidgetMiddle.class, 0);
        int big = home.place(WidgetBig.class, R.id.light);
        int calendar = home.place(WidgetCalendar.class, R.id.dark);
        home.text(small, R.id.day).setText("");
        home.text(middle, R.id.day).setText("");
        home.tap(home.view(big).findViewById(R.id.next));
        home.tap(home.view(calendar).findViewById(R.id.prev));

        for (Class<? extends Update> service : List.of(UpdateService.class, UpdateServiceMiddle.class, UpdateServiceBig.class, UpdateServiceCalendar.class)) {
            // Runs each service's command once, with flags 0 and start id 1; each must have posted
            // notification id 1 in the foreground and then left the foreground.
            Update started = Robolectric.buildService(service).create().startCommand(0, 1).get();
            assertEquals(1, shadowOf(started).getLastForegroundNotificationId());
            assertTrue(shadowOf(started).isForegroundStopped());
        }
        assertNotNull(home.app.getSystemService(NotificationManager.class).getNotificationChannel("widgets"));
        assertEquals(today(), shown(small));
        assertEquals(today(), shown(middle));
        assertEquals(home.title(Calendar.getInstance()), home.title(big));
        assertEquals(home.title(Calendar.getInstance()), home.title(calendar));
    }
}
