package ru.pelvivio.business_calendar.Widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews

import com.facebook.react.uimanager.DisplayMetricsHolder

import java.util.Calendar
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

import ru.pelvivio.business_calendar.List.ListService
import ru.pelvivio.business_calendar.R

/**
 * The month list widget: the shown month's events as rows, found as WidgetCalendarItem finds them.
 * Constructing the item renders it and pushes it to the widget at once.
 */
class WidgetBigItem(context: Context, appWidgetId: Int, shift: Int) : WidgetCalendarItem(context, appWidgetId, shift) {

    override val provider: Class<*> get() = WidgetBig::class.java
    override val listId get() = R.id.list_view
    // ListFactory's fill-in intents add the row's date and type, which an immutable template drops.
    override val templateFlags get() = PendingIntent.FLAG_MUTABLE

    override fun getView(context: Context): RemoteViews {
        val views = getThemeViews(context, intArrayOf(R.layout.widget_big, R.layout.widget_big_dark, R.layout.widget_big_transparent))

        val calendar = getCalendarWithShift()
        val month = calendar[Calendar.MONTH]
        val year = calendar[Calendar.YEAR]
        val today = Calendar.getInstance(Locale.getDefault())
        val todayDate = "${today[Calendar.DATE]}.${today[Calendar.MONTH]}.${today[Calendar.YEAR]}"

        views.setTextViewText(R.id.month, DisplayMetricsHolder.capitalize(context.resources.getStringArray(R.array.months)[month]))
        views.setTextViewText(R.id.year, year.toString())

        val region = getRegion(context)
        val monthEvents = getYearEvents(getLangEvents(context, getCountry(context)), year)?.optJSONObject(month.toString()) ?: JSONObject()

        // One row per event, in the order of the days in the data.
        val rows = JSONArray()
        for (day in monthEvents.keys()) {
            var dayEvents = monthEvents.optJSONArray(day) ?: JSONArray()
            if (region != "false") {
                dayEvents = filterDayEventsByRegion(dayEvents, region)
            }
            val date = "$day.$month.$year"
            for (i in 0 until dayEvents.length()) {
                val event = dayEvents.optJSONObject(i) ?: continue
                val row = JSONObject()
                row.put("title", event.optString("title"))
                row.put("subtype", event.optString("type"))
                row.putOpt("description", event.opt("description"))
                row.put("date", date)
                if (date == todayDate) {
                    row.put("supertype", "today")
                }
                rows.put(row)
            }
        }

        val intent = Intent(context, ListService::class.java)
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        intent.putExtra("data", rows.toString())
        // As for the calendar's list: extras don't tell intents apart, their data URI does.
        intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
        views.setRemoteAdapter(R.id.list_view, intent)

        return views
    }
}
