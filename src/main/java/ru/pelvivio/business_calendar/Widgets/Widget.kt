package ru.pelvivio.business_calendar.Widgets

import android.content.Context

import ru.pelvivio.business_calendar.R

/**
 * The small today widget: drawn and redrawn as WidgetMiddle is, with its own layout.
 */
class Widget : WidgetMiddle() {

    override val layout = R.layout.widget
    override val service: Class<*> = UpdateService::class.java

    companion object {
        @JvmStatic
        fun setAutoupdate(context: Context) = WidgetMiddle.setAutoupdate(context, Widget::class.java, UpdateService::class.java)
    }
}
