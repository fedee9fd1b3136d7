/*
 * Supplies the rows of a home-screen collection widget from a JSON array passed in the launching
 * intent's "data" extra. The host calls onCreate once to allocate the list, onDataSetChanged to
 * refill it, then getCount and getViewAt for each row, so the list must exist before any refresh.
 * getViewAt turns each parsed object into a RemoteViews row. The row layout follows the theme
 * saved per widget id in the shared preferences file that the configuration activities write.
 */
package ru.pelvivio.business_calendar.List;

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

public class ListFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Parsed rows in array order; created in onCreate and cleared and refilled, not replaced, on
     * each refresh.
     */
    public ArrayList<JSONObject> data;
    public Context context;
    public Intent intent;
    /**
     * Read once from the intent and used to build this instance's theme key, "WidgetConfigure"
     * plus the id.
     */
    public int widgetID;

    public ListFactory(Context context, Intent intent) {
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
        // Clearing first keeps repeated refreshes from appending duplicate rows; a parse failure
        // leaves the list empty, or holding only the rows added before the bad element.
        data.clear();
        String jsonData = intent.getStringExtra("data");

        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // Tags each object with its array position, e.g. the third element gets index 2.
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
        JSONObject item = data.get(position);

        SharedPreferences sp = context.getSharedPreferences("ru.pelvivio.business_calendar.Widgets.Configure", Context.MODE_PRIVATE);
        // With nothing saved the theme is "light", which keeps the default item layout.
        String selectedTheme = sp.getString("WidgetConfigure" + widgetID, "light");

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.item);
        if (selectedTheme.equals("dark")) {
            rv = new RemoteViews(context.getPackageName(), R.layout.item_dark);
        }
        // The transparent theme reuses the dark row layout.
        if (selectedTheme.equals("transparent")) {
            rv = new RemoteViews(context.getPackageName(), R.layout.item_dark);
        }

        Resources resources = context.getResources();

        String supertype = null;
        try {
            supertype = item.getString("supertype");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Rows whose supertype is "today" get the highlighted background and white text in all
        // three fields; a missing supertype leaves null and skips this.
        if ("today".equals(supertype)) {
            rv.setInt(R.id.item, "setBackgroundResource", R.color.active_widget_item);
            rv.setTextColor(R.id.title, context.getResources().getColor(R.color.white));
            rv.setTextColor(R.id.subtype, context.getResources().getColor(R.color.white));
            rv.setTextColor(R.id.description, context.getResources().getColor(R.color.white));
        }

        try {
            // Each field is hidden before setText, so a missing key (JSONException) or an empty
            // value leaves it hidden instead of showing blank space.
            rv.setViewVisibility(R.id.title, View.GONE);
            setText(rv, R.id.title, item.getString("title"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            rv.setViewVisibility(R.id.subtype, View.GONE);
            // The subtype value is mapped to a string resource named "type_" plus the value, e.g.
            // subtype "holiday" looks up type_holiday.
            setText(rv, R.id.subtype, resources.getString(resources.getIdentifier("type_" + item.getString("subtype"), "string", context.getPackageName())));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            rv.setViewVisibility(R.id.description, View.GONE);
            setText(rv, R.id.description, item.getString("description"));
        } catch (JSONException e) {
            // description is optional
        }

        Intent fillInIntent = new Intent();
        try {
            // On a tap the host merges these extras into the list's pending-intent template; a
            // missing date leaves only the type extra.
            fillInIntent.putExtra("type", "celebrates");
            fillInIntent.putExtra("date", item.getString("date"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rv.setOnClickFillInIntent(R.id.item, fillInIntent);

        return rv;
    }

    /**
     * Sets the text, then makes the view visible only for a non-null, non-empty string; it never
     * hides a view, so callers hide it first.
     */
    public void setText(RemoteViews rv, int id, String string) {
        rv.setTextViewText(id, string);
        if (string != null) {
            if (!string.isEmpty()) {
                rv.setViewVisibility(id, View.VISIBLE);
            }
        }
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // The theme is fixed per widget instance, so every row in one list uses the same layout.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while row order is the same
        // across refreshes.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
