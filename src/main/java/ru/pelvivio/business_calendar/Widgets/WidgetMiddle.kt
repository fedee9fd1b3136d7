/*
 * Provides an app widget that builds its layout and hands it to DisplayMetricsHolder for drawing.
 * It keeps a daily alarm that rebroadcasts to itself, so the widget refreshes when the day
 * changes. onReceive reschedules that alarm on package replacement. On time, date, time zone and
 * boot changes, and on its own alarm action, it redraws every instance of this provider class,
 * then passes the intent to the base class. Subclasses swap layout and service to reuse the same
 * flow.
 */
package ru.pelvivio.business_calendar.Widgets

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews

import com.facebook.react.uimanager.DisplayMetricsHolder

import java.util.Calendar

import ru.pelvivio.business_calendar.R

open class WidgetMiddle : AppWidgetProvider() {

    /**
     * Widget draws the same way, with its own layout and update service.
     */
    open val layout = R.layout.widget_middle
    open val service: Class<*> = UpdateServiceMiddle::class.java


    /**
     * Each requested id gets a fresh RemoteViews of layout, filled by DisplayMetricsHolder.upgrade
     * and then pushed.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {

        for (i in appWidgetIds.indices) {
            val widgetId = appWidgetIds[i]

            val views = RemoteViews(context.packageName, layout)

            DisplayMetricsHolder.upgrade(context, views)

            appWidgetManager.updateAppWidget(widgetId, views)

        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // equals on a null action is false here, so an intent without an action goes straight to
        // the base class.
        if (action.equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
            setAutoupdate(context, javaClass, service)
        }

        // javaClass is the runtime class, so a subclass reschedules and redraws its own component
        // rather than WidgetMiddle's.
        if (action.equals(Intent.ACTION_PROVIDER_CHANGED)
            || action.equals(Intent.ACTION_TIME_CHANGED)
            || action.equals(Intent.ACTION_TIMEZONE_CHANGED)
            || action.equals(Intent.ACTION_DATE_CHANGED)
            || action.equals(Intent.ACTION_BOOT_COMPLETED)
            || action.equals("ru.pelvivio.business_calendar.action.ACTION_DAY_CHANGED_EXACT")) {
            setAutoupdate(context, javaClass, service)

            val appWidgetManager = AppWidgetManager.getInstance(context)

            val views = RemoteViews(context.packageName, layout)

            DisplayMetricsHolder.update(context, views, appWidgetManager, ComponentName(context, javaClass))

            setAutoupdate(context, javaClass, service)
        }
        super.onReceive(context, intent)
    }

    companion object {

        /**
         * Time of day for the next scheduled refresh; all zero means midnight. These are shared by
         * every provider that uses setAutoupdate.
         */
        var UPDATE_HOUR = 0
        var UPDATE_MINUTE = 0
        var UPDATE_SECOND = 0

        /**
         * Java-callable shortcut that schedules the refresh for WidgetMiddle and its update
         * service.
         */
        @JvmStatic
        fun setAutoupdate(context: Context) = setAutoupdate(context, WidgetMiddle::class.java, UpdateServiceMiddle::class.java)

        /**
         * Request code 0 and a fixed action mean a new call replaces the earlier alarm of the same
         * widget provider instead of adding one.
         */
        fun setAutoupdate(context: Context, provider: Class<*>, service: Class<*>) {

            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            // The cancel targets a service PendingIntent for service with request code 0, built as
            // a foreground-service intent from API 26.
            val cancelIntent = Intent(context, service)
            val pendingCancelIntent =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    PendingIntent.getForegroundService(context, 0, cancelIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                else
                    PendingIntent.getService(context, 0, cancelIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            alarmManager.cancel(pendingCancelIntent)

            // Example: called at 15:20 with the default values, this yields tomorrow at 00:00:00;
            // the milliseconds are left as they were.
            val calendar = Calendar.getInstance()

            calendar.add(Calendar.DAY_OF_YEAR, 1)

            calendar.set(Calendar.HOUR_OF_DAY, UPDATE_HOUR)
            calendar.set(Calendar.MINUTE, UPDATE_MINUTE)
            calendar.set(Calendar.SECOND, UPDATE_SECOND)

            val intent = Intent(context, provider).setAction("ru.pelvivio.business_calendar.action.ACTION_DAY_CHANGED_EXACT")
            val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            // setExactAndAllowWhileIdle can fire during Doze from API 23; API 19 to 22 use
            // setExact, and older systems plain set, which was exact before API 19.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis,
                    pendingIntent
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(
                    AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis,
                    pendingIntent
                )
            } else {
                alarmManager.set(
                    AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis,
                    pendingIntent
                )
            }
        }
    }

}
