/*
 * Redraws every placed calendar widget. For each id, it finds or creates the WidgetCalendarItem,
 * sets its shift to 0, builds its view and pushes it to the host. WidgetCalendar.setAutoupdate
 * runs before and after the loop.
 */
package ru.pelvivio.business_calendar.Widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

public class UpdateServiceCalendar extends Update {
    public void update() {
        WidgetCalendar.setAutoupdate(this);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        ComponentName thisWidget = new ComponentName(this, WidgetCalendar.class);

        // Holds every placed instance of this provider and is empty when none is placed; each
        // instance is refreshed with its own id.
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        for (int widgetId : allWidgetIds) {
            WidgetCalendarItem calendar = WidgetCalendar.findOrCreate(this, widgetId, 0);
            calendar.setShift(0);
            RemoteViews view = calendar.getView(this);
            appWidgetManager.updateAppWidget(widgetId, view);
        }

        WidgetCalendar.setAutoupdate(this);
    }
}
