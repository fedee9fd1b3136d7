/*
 * Redraws every placed large widget. For each id the manager reports, it finds or creates that
 * widget's WidgetBigItem, sets its shift to 0, builds its view and pushes it to the host. The loop
 * is bracketed by WidgetBig.setAutoupdate calls.
 */
package ru.pelvivio.business_calendar.Widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

public class UpdateServiceBig extends Update {
    public void update() {
        WidgetBig.setAutoupdate(this);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        ComponentName thisWidget = new ComponentName(this, WidgetBig.class);

        // The array is empty when no large widget is placed, and then only the setAutoupdate calls
        // run.
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        for (int widgetId : allWidgetIds) {
            WidgetBigItem widgetBigItem = WidgetBig.findOrCreate(this, widgetId, 0);
            widgetBigItem.setShift(0);
            RemoteViews view = widgetBigItem.getView(this);
            appWidgetManager.updateAppWidget(widgetId, view);
        }

        WidgetBig.setAutoupdate(this);
    }
}
