/*
 * Hands the widget host a ListFactory built from the application context and the binding intent,
 * which carries the data and the widget id.
 */
package ru.pelvivio.business_calendar.List;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class ListService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ListFactory(getApplicationContext(),
                intent);
    }
}
