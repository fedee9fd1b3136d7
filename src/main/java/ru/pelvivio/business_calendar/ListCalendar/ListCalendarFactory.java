/*
 * Renders the day cells of a calendar collection widget. As in the list factory, onCreate
 * allocates the list, onDataSetChanged parses the intent's "data" JSON array into it, and
 * getViewAt builds one cell per object. Each cell shows a day number coloured by the object's
 * "type" and a title that falls back to a localized type name. Layouts and colours follow the
 * theme stored under "WidgetConfigure" plus the widget id.
 */
package ru.pelvivio.business_calendar.ListCalendar;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelvivio.business_calendar.R;

public class ListCalendarFactory implements RemoteViewsService.RemoteViewsFactory {
    public ArrayList<JSONObject> data;
    public Context context;
    public Intent intent;
    public int widgetID;

    public ListCalendarFactory(Context context, Intent intent) {
        this.context = context;
        this.intent  = intent;
        this.widgetID = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
    }
    @Override
    public void onCreate() {
        data = new ArrayList<>();
    }

    @Override
    public void onDataSetChanged() {
        // Clearing before parsing keeps repeated refreshes from duplicating cells.
        data.clear();
        String jsonData = intent.getStringExtra("data");

        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // Stores the array position on each object, e.g. the first cell gets index 0.
                obj.put("index", i);
                data.add(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        Resources resources = context.getResources();

        SharedPreferences sp = context.getSharedPreferences("ru.pelvivio.business_calendar.Widgets.Configure", Context.MODE_PRIVATE);
        // This is the same preference file and key the configuration activities write; "light" is
        // the default when nothing was saved.
        String selectedTheme = sp.getString("WidgetConfigure" + widgetID, "light");

        JSONObject item = data.get(position);
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.item_calendar);
        if (selectedTheme.equals("dark")) {
            rv = new RemoteViews(context.getPackageName(), R.layout.item_calendar_dark);
        }
        // The transparent theme reuses the dark cell layout.
        if (selectedTheme.equals("transparent")) {
            rv = new RemoteViews(context.getPackageName(), R.layout.item_calendar_dark);
        }

        String titleText = null;

        try {
            String day = item.getString("day");
            rv.setTextViewText(R.id.date, day);
        } catch (JSONException e) {
            // A missing day is logged, and the cell keeps the layout's default date text.
            System.out.println("No day field");
        }

        // Each cell starts with no round background and the small marker hidden; only the holiday,
        // special and preholiday types switch them on below.
        rv.setInt(R.id.round, "setBackgroundResource", 0);
        rv.setViewVisibility(R.id.small_round, View.GONE);

        try {
            // Holiday or special gets a filled round and a white date. NotWorking gets a red date.
            // Working gets white on dark or transparent themes and black on light. Preholiday
            // shows the small stroked marker. Any other type keeps the layout's colours, and a
            // missing type throws at the first lookup, which skips all styling.
            if (item.getString("type").equals("holiday") || item.getString("type").equals("special")) {
                rv.setInt(R.id.round, "setBackgroundResource", R.drawable.rounded_primary);
                rv.setTextColor(R.id.date, context.getResources().getColor(R.color.white));
            }

            if (item.getString("type").equals("notWorking")) {
                rv.setTextColor(R.id.date, context.getResources().getColor(R.color.red));
            }

            if (item.getString("type").equals("working")) {
                if (selectedTheme.equals("dark") || selectedTheme.equals("transparent")) {
                    rv.setTextColor(R.id.date, context.getResources().getColor(R.color.white));
                } else {
                    rv.setTextColor(R.id.date, context.getResources().getColor(R.color.black));
                }
            }

            if (item.getString("type").equals("preholiday")) {
                rv.setViewVisibility(R.id.small_round, View.VISIBLE);
 
                if (selectedTheme.equals("dark") || selectedTheme.equals("transparent")) {
                    rv.setInt(R.id.small_round, "setBackgroundResource", R.drawable.rounded_primary_stroke_dark);
                    rv.setTextColor(R.id.date, context.getResources().getColor(R.color.white));
                } else {
                    rv.setInt(R.id.small_round, "setBackgroundResource", R.drawable.rounded_primary_stroke);
                    rv.setTextColor(R.id.date, context.getResources().getColor(R.color.black));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            titleText = item.getString("title");
            rv.setTextViewText(R.id.title, titleText);
        } catch (JSONException e) {
            // no title
        }

        // With no title key, the title falls back to the string resource "type_" plus the type,
        // e.g. type "preholiday" looks up type_preholiday; a missing type is caught and leaves the
        // title unset.
        if (titleText == null) {
            try {
                rv.setTextViewText(
                    R.id.title,
                    resources.getString(
                        resources.getIdentifier(
                            "type_" + item.getString("type"),
                            "string",
                            context.getPackageName()
                        )
                    )
                );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Intent fillInIntent = new Intent();
        // An empty fill-in intent still makes the cell tappable through the list's pending-intent
        // template, adding no extras.
        rv.setOnClickFillInIntent(R.id.item, fillInIntent);

        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // There is one theme per widget, so each list uses one layout.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as item ids.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
