package com.facebook.react.uimanager;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import java.util.Calendar;

import ru.pelvivio.business_calendar.R;
import ru.pelvivio.business_calendar.Widgets.WidgetUtils;

/**
 * Draws the "today" widgets: today's day of month and its month's name.
 */
public class DisplayMetricsHolder {

    public static void upgrade(Context context, RemoteViews views) {
        Calendar today = Calendar.getInstance();
        views.setTextViewText(R.id.day, String.valueOf(today.get(Calendar.DAY_OF_MONTH)));
        views.setTextViewText(R.id.month, capitalize(new WidgetUtils(context).getHuman(today.get(Calendar.MONTH), R.array.months)));
    }

    /**
     * Pushes the upgraded views to every placed widget of the component.
     */
    public static void update(Context context, RemoteViews views, AppWidgetManager appWidgetManager, ComponentName component) {
        upgrade(context, views);
        appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(component), views);
    }

    public static String capitalize(String text) {
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
