/*
 * Renders one instance of the month-grid home-screen widget as RemoteViews for the month that lies
 * shift months from now. Creating an item runs update, which calls getView and pushes the result
 * together with prev/next broadcasts aimed at the provider. getView picks the themed layout and
 * fills a Monday-first grid of day cells, colouring them from holiday data. getCountry and
 * getRegion read the app's persisted React Native state, getLangEvents loads the bundled JSON and
 * narrows it by country and language, and getYearEvents picks a year. The shown month's events
 * also go, as a JSON string, to ListCalendarService for the widget's list.
 */
package ru.pelvivio.business_calendar.Widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import com.facebook.react.modules.storage.AsyncLocalStorageUtil
import com.facebook.react.modules.storage.ReactDatabaseSupplier
import com.facebook.react.uimanager.DisplayMetricsHolder
import com.google.gson.Gson

import java.io.IOException
import java.nio.charset.Charset
import java.util.Calendar
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import ru.pelvivio.business_calendar.ListCalendar.ListCalendarService
import ru.pelvivio.business_calendar.MainActivity
import ru.pelvivio.business_calendar.R
import ru.pelvivio.business_calendar.Settings

/**
 * appWidgetId keys both the stored theme and the prev/next request codes; shift counts months from
 * the current one, and Calendar.add treats a negative shift as months back.
 */
open class WidgetCalendarItem(context: Context, var appWidgetId: Int, var shift: Int) {

    /**
     * Set by getThemeViews from shared preferences and read afterwards by getView, so reading it
     * before getThemeViews has run throws UninitializedPropertyAccessException.
     */
    lateinit var theme: String

    /**
     * WidgetBigItem draws its own view and list, and update hands them on with these.
     */
    open val provider: Class<*> get() = WidgetCalendar::class.java
    open val listId get() = R.id.list_calendar_view
    open val templateFlags get() = PendingIntent.FLAG_IMMUTABLE

    /**
     * Keeps the events whose "regions" array contains region as a string, in input order. An entry
     * that is not an object, or an event with no "regions" key, raises JSONException, which is
     * printed and the event dropped. Events without regions therefore never survive the filter,
     * and an empty input gives an empty array.
     */
    fun filterDayEventsByRegion(events: JSONArray, region: String): JSONArray {

        val resultArray= JSONArray()

        for (i in 0 until events.length()) {
            var event:JSONObject? = null
            try {
                event = events.getJSONObject(i)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            if(event != null) {
                try {

                    val regions = event.getJSONArray("regions")

                    // Gson turns the JSON array into a raw list so contains can compare plain
                    // strings; a numeric entry would come back as a Double and never match.
                    val list: ArrayList<String> = Gson().fromJson(regions.toString(), ArrayList::class.java) as ArrayList<String>

                    if(list.contains(region)) {

                        resultArray.put(event)
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        return resultArray
    }

    /**
     * A fresh Calendar at the current moment moved by shift months. Calendar.add keeps the day
     * inside the target month, so the 31st plus one month into a 30-day month lands on the 30th;
     * callers set the day themselves when they need a fixed one.
     */
    fun getCalendarWithShift(): Calendar {
        val calendarWithShift = Calendar.getInstance(Locale.getDefault())

        calendarWithShift.add(Calendar.MONTH, shift)

        return calendarWithShift;
    }

    /**
     * Resolves the country code in three steps: the first locale's country, then RU when that is
     * not in Settings.COUNTRIES, then the "country" field saved in the persisted state unless it
     * is the string "false". If the database or the "persist:root" entry is missing, the locale
     * result stands.
     */
    fun getCountry(context: Context): String {

        var country = "RU"

        // Configuration.locales exists only from API 24; older systems use the single locale
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            country = context.resources.configuration.locales[0].country
        } else {
            country = context.resources.configuration.locale.country
        }

        if (!Settings.COUNTRIES.toList().contains(country)) {
            country = "RU"
        }

        val databaseSupplier = ReactDatabaseSupplier.getInstance(context)
        val db = databaseSupplier.getReadableDatabase() ?: return country

        // The "persist:root" value is a JSON object whose "local" value is itself a JSON string,
        // so it is parsed twice below.
        val persistRoot: String = AsyncLocalStorageUtil.getItemImpl(db, "persist:root") ?: return country

        try {
            val jsonObj = JSONObject(persistRoot)
            val local = jsonObj.getString("local")
            val locale = JSONObject(local)
            val savedCountry = locale.getString("country")
            if (savedCountry != "false") {
                country = savedCountry
            }
        } catch (e: JSONException) {
            // A missing key or malformed JSON leaves the locale-derived country in place.
            println("No database for detect language")
        }

        return country;
    }

    /**
     * Loads data/industrial.json from assets and walks it as country, then language. The device
     * language is used when the country object has that key; otherwise
     * Settings.COUNTRIES_DEFAULT_LANGS gives the language. Returns the language object, which
     * getYearEvents indexes by year, or null when that language key is absent.
     */
    fun getLangEvents(context: Context, country: String): JSONObject? {

        var eventsJSON:JSONObject? = null
        try {
            var eventsString:String;

            try {
                val jsonInputStream = context.assets.open("data/industrial.json")
                // available() is taken as the whole asset size, and one read fills the buffer with
                // it.
                val size = jsonInputStream.available()
                val buffer = ByteArray(size)
                jsonInputStream.read(buffer)
                jsonInputStream.close()
                eventsString = String(buffer, Charset.forName("UTF-8"))
            } catch (ex: IOException) {
                ex.printStackTrace()
                // An unreadable asset leaves an empty string, which JSONObject rejects, so
                // eventsJSON stays null.
                eventsString = ""
            }

            eventsJSON = JSONObject(eventsString)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val defaultLang = Locale.getDefault().language

        var countryEvents:JSONObject? = null
        try {
            countryEvents = eventsJSON!!.getJSONObject(country)
        } catch (e: JSONException) {
            println("No countryEvents")
        }

        // Example: for country RU on a device whose language is en, en is used only if the RU
        // object has an en key; otherwise the country's default language is used.
        val lang = if ((countryEvents!!.has(defaultLang))) {
            defaultLang
        } else {
            Settings.COUNTRIES_DEFAULT_LANGS()[country]
        }


        var langEvents:JSONObject? = null
        try {
            langEvents = countryEvents.getJSONObject(lang)
        } catch (e: JSONException) {
            println("No langEvents")
        }

        return langEvents

    }
    /**
     * Reads "region" from the same persisted "local" object as getCountry. The string "false" is
     * both the result when nothing is stored and the value callers test before skipping region
     * filtering.
     */
    fun getRegion(context: Context): String {

        var region = "false"

        val databaseSupplier = ReactDatabaseSupplier.getInstance(context)
        val db = databaseSupplier.getReadableDatabase() ?: return region

        val persistRoot: String = AsyncLocalStorageUtil.getItemImpl(db, "persist:root") ?: return region

        try {
            val jsonObj = JSONObject(persistRoot)
            val local = jsonObj.getString("local")
            val localJSON = JSONObject(local)
            region = localJSON.getString("region")
        } catch (e: JSONException) {
            println("No database for detect language")
        }

        return region;
    }

    /**
     * Inflates the layout of the widget's stored theme: light, dark or transparent, in that order.
     */
    fun getThemeViews(context: Context, layouts: IntArray): RemoteViews {

        // The theme is stored per widget under WidgetConfigure followed by the widget id, and
        // defaults to light when absent.
        val sharedPref = context.getSharedPreferences("ru.pelvivio.business_calendar.Widgets.Configure", Context.MODE_PRIVATE)

        theme = sharedPref.getString("WidgetConfigure$appWidgetId", "light").toString()

        // Any stored value other than dark or transparent keeps the first layout, light.
        var views = RemoteViews(context.packageName, layouts[0])
        if (theme.equals("dark")) {
            views = RemoteViews(context.packageName, layouts[1])
        }
        if (theme.equals("transparent")) {
            views = RemoteViews(context.packageName, layouts[2])
        }
        return views
    }

    /**
     * Builds the whole widget for the shifted month: grid cells first, then row visibility, the
     * events list adapter and the header. Days of the neighbouring months are still drawn, greyed,
     * to fill the first and last weeks.
     */
    open fun getView(context: Context): RemoteViews {

        val views = getThemeViews(context, intArrayOf(R.layout.widget_calendar, R.layout.widget_calendar_dark, R.layout.widget_calendar_transparent))

        val today = Calendar.getInstance(Locale.getDefault())

        // Two copies of the shifted month, pinned to its first and last days, give the weekdays
        // needed to pad the grid.
        val calendarWithShift = getCalendarWithShift()
        calendarWithShift.set(Calendar.DATE, 1)

        val calendarWithShiftLast = getCalendarWithShift()
        calendarWithShiftLast.set(Calendar.DATE, calendarWithShiftLast.getActualMaximum(Calendar.DAY_OF_MONTH))

        // Weekday index with Monday as 0 and Sunday as 6
        var firstWeek = calendarWithShift.get(Calendar.DAY_OF_WEEK) - 1
        // Example: a 1st on Sunday gives DAY_OF_WEEK 1, minus 1 is 0, mapped to 7, minus 1 gives
        // 6; a 1st on Wednesday gives 4, then 3, then 2.
        if(firstWeek == 0) {
            firstWeek = 7
        }
        firstWeek -= 1

        var lastWeek = calendarWithShiftLast.get(Calendar.DAY_OF_WEEK) - 1
        if(lastWeek == 0) {
            lastWeek = 7
        }
        lastWeek--

        // The grid spans from the Monday before the 1st to the Sunday after the last day
        val startWeek = -firstWeek
        // Offsets count days from the 1st, and the loop excludes endWeek. Example: a 30-day month
        // starting on Wednesday ends on Thursday, so firstWeek 2 and lastWeek 3 give startWeek -2
        // and endWeek 29 + 7 - 3 = 33. That makes 35 cells in five rows, and the last cell is the
        // Sunday at offset 32.
        val endWeek = calendarWithShift.getActualMaximum(Calendar.DAY_OF_MONTH) - 1 + 7 - lastWeek

        // calendar walks the cells: it starts startWeek days before the 1st and moves one day
        // forward at the end of each pass.
        val calendar = getCalendarWithShift()
        calendar.set(Calendar.DATE, 1)
        calendar.add(Calendar.DATE, startWeek)

        // Country, region and language events are loaded once here and reused for every cell.
        var country = getCountry(context)
        var region = getRegion(context)

        var langEvents = getLangEvents(context, country)

        // row and col address the layout's item_<row>_<col> views; col wraps at 7, so after the
        // loop row equals the number of weeks drawn.
        var row = 0
        var col = 0

        for (i in startWeek until endWeek) {

            // View ids are looked up by name at runtime; getIdentifier returns 0 for a name the
            // layout lacks.
            val idTextView = context.resources.getIdentifier("item_${row}_${col}", "id", context.packageName)
            val idRound = context.resources.getIdentifier("item_${row}_${col}_round", "id", context.packageName)
            val idRoundSmall = context.resources.getIdentifier("item_${row}_${col}_small_round", "id", context.packageName)

            views.setTextViewText(idTextView, (calendar[Calendar.DATE]).toString())

            val fillInIntent = Intent(context, MainActivity::class.java)
            // The date extra is day.month.year with the zero-based Calendar month, so the 15th of
            // January becomes 15.0 followed by the year.
            fillInIntent.putExtra("date", "${calendar[Calendar.DATE]}.${calendar[Calendar.MONTH]}.${calendar[Calendar.YEAR]}")
            fillInIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

            // Intents that differ only in extras share one PendingIntent per request code, so each
            // date gets its own code.
            val requestCode = calendar[Calendar.YEAR] * 10000 + calendar[Calendar.MONTH] * 100 + calendar[Calendar.DATE]
            views.setOnClickPendingIntent(idRound, PendingIntent.getActivity(context, requestCode, fillInIntent, PendingIntent.FLAG_IMMUTABLE))

            // Looked up per cell because padding days can fall in another year, such as late
            // December cells in a January grid.
            var yearEvents = getYearEvents(langEvents, calendar[Calendar.YEAR])

            var monthEvents: JSONObject
            try {
                // The JSON is keyed by the zero-based month and the day number as strings; a
                // missing month or day leaves an empty container, so the cell gets no event
                // styling.
                monthEvents = yearEvents!!.getJSONObject(calendar[Calendar.MONTH].toString())
            } catch (e: JSONException) {
                monthEvents = JSONObject()
            }

            var dayEvents: JSONArray
            try {
                dayEvents = monthEvents.getJSONArray(calendar[Calendar.DATE].toString())
            } catch (e: JSONException) {
                dayEvents = JSONArray()
            }
            // With no saved region every event of the day counts; otherwise only events that list
            // that region.
            if (region != "false") {
                dayEvents = filterDayEventsByRegion(dayEvents, region)
            }

            // Only the first remaining event of the day decides the cell's look.
            var dayEvent: JSONObject? = null
            if (dayEvents.length() > 0) {
                try {
                    dayEvent = dayEvents.getJSONObject(0)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            var color: Int

            color = if (calendar[Calendar.MONTH] == calendarWithShift[Calendar.MONTH]) {
                if (theme.equals("dark") || theme.equals("transparent")) {
                    context.resources.getColor(R.color.white)
                } else {
                    context.resources.getColor(R.color.black)
                }
            } else {
                if (theme.equals("dark")) {
                    context.resources.getColor(R.color.grey_dark)
                } else if (theme.equals("transparent")) {
                    context.resources.getColor(R.color.grey_transparent)
                } else {
                    context.resources.getColor(R.color.grey)
                }
            }

            views.setTextColor(idTextView, color)

            // Only days of the shown month turn red.
            if (calendar[Calendar.MONTH] == calendarWithShift[Calendar.MONTH] && (calendar[Calendar.DAY_OF_WEEK] == Calendar.SATURDAY || calendar[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY)) {
                views.setTextColor(idTextView, context.resources.getColor(R.color.red))
            }

            // Background and small ring start cleared; the event checks below are the only places
            // that set them again.
            views.setInt(idRound, "setBackgroundResource", 0);
            views.setViewVisibility(idRoundSmall, View.GONE);

            // For days of the shown month, holiday and special get the filled primary circle with
            // white text, and notWorking gets red text. working restores the theme text colour
            // even on a weekend, and preholiday shows the small ring.
            if (calendar[Calendar.MONTH] == calendarWithShift[Calendar.MONTH]) {
                if (dayEvent != null) {
                    try {
                        if (dayEvent.getString("type").equals("holiday") || dayEvent.getString("type").equals("special")) {
                            views.setInt(idRound, "setBackgroundResource", R.drawable.rounded_primary);
                            views.setTextColor(idTextView, context.resources.getColor(R.color.white));
                        }

                        if (dayEvent.getString("type").equals("notWorking")) {
                            views.setTextColor(idTextView, context.resources.getColor(R.color.red))
                        }

                        if (dayEvent.getString("type").equals("working")) {
                            if (theme.equals("dark") || theme.equals("transparent")) {
                                views.setTextColor(idTextView, context.resources.getColor(R.color.white))
                            } else {
                                views.setTextColor(idTextView, context.resources.getColor(R.color.black))
                            }

                        }

                        if (dayEvent.getString("type").equals("preholiday")) {
                            views.setViewVisibility(idRoundSmall, View.VISIBLE);
                            if (theme.equals("dark") || theme.equals("transparent")) {
                                views.setInt(idRoundSmall, "setBackgroundResource", R.drawable.rounded_primary_stroke_dark);
                            } else {
                                views.setInt(idRoundSmall, "setBackgroundResource", R.drawable.rounded_primary_stroke);
                            }
                            if (theme.equals("dark") || theme.equals("transparent")) {
                                views.setTextColor(idTextView, context.resources.getColor(R.color.white));
                            } else {
                                views.setTextColor(idTextView, context.resources.getColor(R.color.black));
                            }

                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }

            // Today is matched on year, month and day and drawn after the event styling, so its
            // circle and white text replace a holiday's.
            if (today[Calendar.YEAR] == calendar[Calendar.YEAR] && today[Calendar.MONTH] == calendar[Calendar.MONTH] && today[Calendar.DAY_OF_MONTH] == calendar[Calendar.DAY_OF_MONTH]) {
                views.setInt(idRound, "setBackgroundResource", R.drawable.rounded_active)
                views.setTextColor(idTextView, context.resources.getColor(R.color.white))
            }

            // Padding days from neighbouring months get only muted marks: a grey circle for
            // holidays and a grey ring for preholidays; other types keep the grey text.
            if (calendar[Calendar.MONTH] != calendarWithShift[Calendar.MONTH] && dayEvent != null) {

                try {
                    if (dayEvent.getString("type").equals("holiday")) {

                        if (theme.equals("dark")) {
                            views.setInt(idRound, "setBackgroundResource", R.drawable.rounded_gray_dark)
                        } else if (theme.equals("transparent")) {
                            views.setInt(idRound, "setBackgroundResource", R.drawable.rounded_gray_transparent)
                        } else {
                            views.setInt(idRound, "setBackgroundResource", R.drawable.rounded_gray)
                        }

                        views.setTextColor(idTextView, context.resources.getColor(R.color.white))
                    }

                    if (dayEvent.getString("type").equals("preholiday")) {

                        views.setViewVisibility(idRoundSmall, View.VISIBLE)

                        if (theme.equals("dark") || theme.equals("transparent")) {
                            views.setInt(idRoundSmall, "setBackgroundResource", R.drawable.rounded_gray_stroke_dark)
                        } else {
                            views.setInt(idRoundSmall, "setBackgroundResource", R.drawable.rounded_gray_stroke)
                        }                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            calendar.add(Calendar.DATE, 1)

            col++
            if (col == 7) {
                row++
                col = 0
            }

        }

        // row now counts complete weeks: 4 hides both extra lines, 5 shows only pre_last_line, and
        // 6 shows both.
        if (row < 5) {
            views.setViewVisibility(R.id.pre_last_line, View.GONE)
        } else {
            views.setViewVisibility(R.id.pre_last_line, View.VISIBLE)
        }

        if (row < 6) {
            views.setViewVisibility(R.id.last_line, View.GONE)
        } else {
            views.setViewVisibility(R.id.last_line, View.VISIBLE)
        }

        country = getCountry(context)
        region = getRegion(context)

        // The list covers the shown month only, so it uses the shifted calendar's year and month
        // rather than per-cell dates.
        val calendarWithShiftYear = getCalendarWithShift()

        var yearEvents = getYearEvents(getLangEvents(context, country), calendarWithShiftYear[Calendar.YEAR])
        var monthEvents: JSONObject = JSONObject()
        try {
            monthEvents = yearEvents!!.getJSONObject(calendarWithShiftYear[Calendar.MONTH].toString())
        } catch (e: JSONException) {
        }

        // Each value of the month object is one day's event array, collected in key order.
        val iterator = monthEvents.keys();

        val eventsDaysNotFilterRegion = JSONArray()

        while (iterator.hasNext()) {
            val key = iterator.next()

            try {
                eventsDaysNotFilterRegion.put(monthEvents.get(key))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        val eventsFirstInArray = JSONArray()

        // Only element 0 of each day's array is kept; an empty array throws JSONException there,
        // which is printed and that day skipped.
        for (i in 0 until eventsDaysNotFilterRegion.length()) {
            try {
                eventsFirstInArray.put(eventsDaysNotFilterRegion.getJSONArray(i)[0])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }


        // Here each day's first event is taken before region filtering, while the grid filters a
        // day's events before taking the first. A day whose first event lacks the region is
        // therefore dropped from the list even if a later event matches.
        val modelEventsFilterRegion: JSONArray = if (region != "false") {
            filterDayEventsByRegion(eventsFirstInArray, region)
        } else {
            eventsFirstInArray
        }

        val intent = Intent(context, ListCalendarService::class.java)
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId
        )
        intent.putExtra("data", modelEventsFilterRegion.toString())
        // Extras are ignored when intents are compared, so the intent's own URI form, extras
        // included, is set as its data. That keeps the adapter intent distinct per widget id and
        // per event payload.
        intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))

        views.setRemoteAdapter(R.id.list_calendar_view, intent)

        // Month names come from the months string array, indexed by the zero-based Calendar month.
        val month = getCalendarWithShift()[Calendar.MONTH]
        val monthString = context.resources.getStringArray(R.array.months)[month]

        views.setTextViewText(R.id.month, DisplayMetricsHolder.capitalize(monthString))
        views.setTextViewText(R.id.year, getCalendarWithShift()[Calendar.YEAR].toString())

        // The month title is red only when the widget shows the current month.
        if (shift == 0) {
            views.setTextColor(R.id.month, context.resources.getColor(R.color.red))
        } else {
            if (theme.equals("dark") || theme.equals("transparent")) {
                views.setTextColor(R.id.month, context.resources.getColor(R.color.white))
            } else {
                views.setTextColor(R.id.month, context.resources.getColor(R.color.black))
            }
        }

        return views;
    }

    /**
     * Looks up the year as a string key and falls back to an "infinite" object when that year is
     * absent; returns null if neither exists.
     */
    fun getYearEvents(langEvents: JSONObject?, year: Int): JSONObject? {

        var yearEvents: JSONObject? = null
        try {
            yearEvents = langEvents!!.getJSONObject(year.toString())
        } catch (e: JSONException) {
        }

        if (yearEvents == null) {
            try {
                yearEvents = langEvents!!.getJSONObject("infinite")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return yearEvents
    }

    /**
     * Creating an item renders and pushes the widget at once. Because this runs in the base
     * constructor, the overridden properties that update reads are evaluated before any subclass
     * initializer has run.
     */
    init {
        update(context)
    }

    /**
     * Wires the clicks, pushes getView's result, then calls notifyAppWidgetViewDataChanged so the
     * list reloads its data. The list gets a template that opens MainActivity and is completed by
     * each row's fill-in intent. prev and next send broadcasts to provider carrying this widget's
     * id and current shift.
     */
    fun update(context: Context) {
        val views = getView(context)


        val fillInIntent = Intent(context, MainActivity::class.java)
        fillInIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK



        views.setPendingIntentTemplate(listId, PendingIntent.getActivity(context, 0, fillInIntent, templateFlags))

        val intentPrev = Intent(context, provider)
        intentPrev.putExtra("app_widget_id", appWidgetId);
        intentPrev.putExtra("app_widget_shift", shift);
        intentPrev.putExtra("app_widget_time", Calendar.getInstance().timeInMillis);
        intentPrev.action = "prev"

        // Both buttons use appWidgetId as the request code and differ by action, so they stay
        // separate PendingIntents; FLAG_UPDATE_CURRENT replaces the extras, so the carried shift
        // is the latest one.
        views.setOnClickPendingIntent(R.id.prev, PendingIntent.getBroadcast(context, appWidgetId, intentPrev, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        val intentNext = Intent(context, provider)
        intentNext.putExtra("app_widget_id", appWidgetId);
        intentNext.putExtra("app_widget_shift", shift);
        intentNext.putExtra("app_widget_time", Calendar.getInstance().timeInMillis);
        intentNext.action = "next"

        views.setOnClickPendingIntent(R.id.next, PendingIntent.getBroadcast(context, appWidgetId, intentNext, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(appWidgetId, views)
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, listId)
    }
}
