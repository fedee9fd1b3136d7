/*
 * Hands the widget host a ListCalendarFactory built from the application context and the binding
 * intent carrying the data and widget id.
 */
package ru.pelvivio.business_calendar.ListCalendar;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class ListCalendarService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ListCalendarFactory(getApplicationContext(),intent);
    }
}
