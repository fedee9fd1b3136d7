package ru.pelvivio.business_calendar.Widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

/**
 * The month calendar widget. WidgetBig works the same way for its month list.
 */
open class WidgetCalendar : AppWidgetProvider() {

    open fun find(context: Context, appWidgetId: Int, shift: Int): WidgetCalendarItem = findOrCreate(context, appWidgetId, shift)

    open fun updateAll(context: Context) = WidgetUtils().updateAllWidgetsCalendar(context)

    open fun autoupdate(context: Context) = setAutoupdate(context)

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (widgetId in appWidgetIds) {
            find(context, widgetId, 0).update(context)
        }
    }

    /**
     * "prev" and "next" come from the widget's buttons and carry the shift that it showed; the day
     * changes bring every widget back to the current month.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action == "prev" || action == "next") {
            val shift = intent.getIntExtra("app_widget_shift", 0)
            val item = find(context, intent.getIntExtra("app_widget_id", AppWidgetManager.INVALID_APPWIDGET_ID), shift)
            item.shift = if (action == "prev") shift - 1 else shift + 1
            item.update(context)
        }
        if (action == Intent.ACTION_MY_PACKAGE_REPLACED) {
            autoupdate(context)
        }
        if (action in listOf(Intent.ACTION_PROVIDER_CHANGED, Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED,
                Intent.ACTION_DATE_CHANGED, Intent.ACTION_BOOT_COMPLETED, "ru.pelvivio.business_calendar.action.ACTION_DAY_CHANGED_EXACT")) {
            updateAll(context)
        }
        super.onReceive(context, intent)
    }

    companion object {
        val items = HashMap<Int, WidgetCalendarItem>()

        /**
         * Creating an item draws it.
         */
        @JvmStatic
        fun findOrCreate(context: Context, appWidgetId: Int, shift: Int): WidgetCalendarItem =
            items.getOrPut(appWidgetId) { WidgetCalendarItem(context, appWidgetId, shift) }

        @JvmStatic
        fun setAutoupdate(context: Context) = WidgetMiddle.setAutoupdate(context, WidgetCalendar::class.java, UpdateServiceCalendar::class.java)
    }
}
