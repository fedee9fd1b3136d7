/*
 * Month list provider that takes WidgetCalendar's broadcast handling as it is and supplies its own
 * item cache, refresh-all routine and alarm setup.
 */
package ru.pelvivio.business_calendar.Widgets

import android.content.Context

/**
 * The month list widget: its buttons and day changes work as WidgetCalendar's do.
 */
class WidgetBig : WidgetCalendar() {

    override fun find(context: Context, appWidgetId: Int, shift: Int): WidgetCalendarItem = WidgetBig.findOrCreate(context, appWidgetId, shift)

    override fun updateAll(context: Context) = WidgetUtils().updateAllWidgetsBig(context)

    override fun autoupdate(context: Context) = WidgetBig.setAutoupdate(context)

    companion object {
        // Keyed by widget id and kept apart from WidgetCalendar.items, so a list item and a
        // calendar item never share a map.
        val items = HashMap<Int, WidgetBigItem>()

        // The shift counts only when the item is first made; for an id already cached it is
        // ignored, and callers such as onReceive set item.shift themselves.
        @JvmStatic
        fun findOrCreate(context: Context, appWidgetId: Int, shift: Int): WidgetBigItem =
            items.getOrPut(appWidgetId) { WidgetBigItem(context, appWidgetId, shift) }

        @JvmStatic
        fun setAutoupdate(context: Context) = WidgetMiddle.setAutoupdate(context, WidgetBig::class.java, UpdateServiceBig::class.java)
    }
}
