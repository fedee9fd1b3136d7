/*
 * Refreshes the middle widget by handing a new widget_middle layout, the app widget manager and
 * the WidgetMiddle component to DisplayMetricsHolder.update. WidgetMiddle.setAutoupdate is called
 * before and after that call.
 */
package ru.pelvivio.business_calendar.Widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import com.facebook.react.uimanager.DisplayMetricsHolder;

import ru.pelvivio.business_calendar.R;

public class UpdateServiceMiddle extends Update {
    public void update() {
        WidgetMiddle.setAutoupdate(this);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_middle);
        ComponentName thisWidget = new ComponentName(this, WidgetMiddle.class);

        DisplayMetricsHolder.update(this, remoteViews, appWidgetManager, thisWidget);

        WidgetMiddle.setAutoupdate(this);
    }
}
