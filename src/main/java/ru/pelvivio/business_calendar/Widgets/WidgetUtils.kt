/*
 * Provides helpers that look up a string-array entry and bring every big and month-grid widget
 * back to the current month. Each widget is redrawn before its daily refresh is rescheduled.
 */
package ru.pelvivio.business_calendar.Widgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context

class WidgetUtils {

    /**
     * Set only by the one-argument constructor; getHuman throws
     * UninitializedPropertyAccessException on an instance built without a context.
     */
    lateinit var mContext:Context

    constructor() {
    }

    constructor(context: Context) {
        mContext = context
    }

    /**
     * res must be non-null, and index must lie within the array's bounds.
     */
    fun getHuman(index:Int, res: Int?):String {
        val resources = mContext.resources
        return resources.getStringArray(res!!)[index]
    }

    fun updateAllWidgetsBig(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)

        val ids: IntArray = appWidgetManager.getAppWidgetIds(ComponentName(context, WidgetBig::class.java))

        var widgetItem: WidgetBigItem

        for (id: Int in ids) {
            widgetItem = WidgetBig.findOrCreate(context, id, 0)
            // shift is reset explicitly, so each widget shows the current month whatever item
            // findOrCreate returns.
            widgetItem.shift = 0
            appWidgetManager.updateAppWidget(id, widgetItem.getView(context));
        }

        WidgetBig.setAutoupdate(context)
    }

    fun updateAllWidgetsCalendar(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)

        val ids: IntArray = appWidgetManager.getAppWidgetIds(ComponentName(context, WidgetCalendar::class.java))

        var widgetItem: WidgetCalendarItem

        for (id: Int in ids) {
            widgetItem = WidgetCalendar.findOrCreate(context, id, 0)
            widgetItem.shift = 0
            appWidgetManager.updateAppWidget(id, widgetItem.getView(context));
        }

        WidgetCalendar.setAutoupdate(context)
    }

}
