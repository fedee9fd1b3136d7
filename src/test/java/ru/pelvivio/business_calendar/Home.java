package ru.pelvivio.business_calendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.android.internal.widget.IRemoteViewsFactory;
import com.facebook.react.modules.storage.ReactDatabaseSupplier;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ru.pelvivio.business_calendar.Widgets.ConfigureBig;
import ru.pelvivio.business_calendar.Widgets.ConfigureCalendar;
import ru.pelvivio.business_calendar.Widgets.WidgetBig;
import ru.pelvivio.business_calendar.Widgets.WidgetCalendar;

/**
 * Does the home screen's part under Robolectric: places widgets, delivers their broadcasts, and
 * reads what they show, lists included.
 */
public class Home {
    public final Application app = RuntimeEnvironment.getApplication();
    public final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    private int lastId = 0;

    public Home() {
        // The widgets' items outlive an application, as they would outlive a home screen.
        WidgetCalendar.Companion.getItems().clear();
        WidgetBig.Companion.getItems().clear();
        // Robolectric's host re-applies an update to a view outside any AppWidgetHostView, where
        // RemoteViews sets no list adapter; a launcher's host keeps the view inside one.
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true);
    }

    /**
     * Binds a new id to the provider, then runs its configuration screen with the theme checked,
     * or, where it has none, sends it the update broadcast.
     */
    public int place(Class<? extends AppWidgetProvider> provider, int theme) {
        int id = ++lastId;
        shadowOf(manager).bindAppWidgetId(id, new ComponentName(app, provider));
        Class<? extends Activity> configure = provider == WidgetBig.class ? ConfigureBig.class
                : provider == WidgetCalendar.class ? ConfigureCalendar.class : null;
        if (configure == null) {
            broadcast(provider, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        } else {
            Activity screen = Robolectric.buildActivity(configure,
                    new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
            screen.findViewById(theme).performClick();
            screen.findViewById(R.id.save_button).performClick();
        }
        return id;
    }

    /**
     * Delivers a broadcast to a new instance of the provider, as Android does.
     */
    public void broadcast(Class<? extends AppWidgetProvider> provider, Intent intent) {
        ReflectionHelpers.callConstructor(provider).onReceive(app, intent.setComponent(new ComponentName(app, provider)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The months from now to the given zero-based month, for the "prev" and "next" broadcasts.
     */
    public static int shiftTo(int year, int month) {
        Calendar now = Calendar.getInstance();
        return (year - now.get(Calendar.YEAR)) * 12 + month - now.get(Calendar.MONTH);
    }

    /**
     * Shows the given month, as the "next" button of a widget one month before it would.
     */
    public void show(Class<? extends AppWidgetProvider> provider, int id, int year, int month) {
        broadcast(provider, new Intent("next").putExtra("app_widget_id", id).putExtra("app_widget_shift", shiftTo(year, month) - 1));
    }

    public View view(int id) {
        return shadowOf(manager).getViewFor(id);
    }

    public TextView text(int id, int viewId) {
        return view(id).findViewById(viewId);
    }

    /**
     * The month and year that a widget shows.
     */
    public String title(int id) {
        return text(id, R.id.month).getText() + " " + text(id, R.id.year).getText();
    }

    /**
     * The month and year as a widget shows them: "December 2026".
     */
    public String title(Calendar month) {
        String name = app.getResources().getStringArray(R.array.months)[month.get(Calendar.MONTH)];
        return name.substring(0, 1).toUpperCase() + name.substring(1) + " " + month.get(Calendar.YEAR);
    }

    /**
     * Taps a view and returns the activity that it started, if any.
     */
    public Intent tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The rows of a widget's list, made as the launcher makes them, by the service that it names.
     */
    @SuppressWarnings("unchecked")
    public List<View> rows(int id, int listId) throws Exception {
        ListView list = view(id).findViewById(listId);
        Intent intent = ReflectionHelpers.getField(ReflectionHelpers.getField(list, "mRemoteAdapter"), "mIntent");
        RemoteViewsService service = Robolectric.setupService(
                (Class<? extends RemoteViewsService>) Class.forName(intent.getComponent().getClassName()));
        IRemoteViewsFactory factory = IRemoteViewsFactory.Stub.asInterface(service.onBind(intent));
        factory.onDataSetChanged();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            rows.add(factory.getViewAt(i).apply(app, list));
        }
        return rows;
    }

    /**
     * What each row of a widget's list shows.
     */
    public List<String> rowTexts(int id, int listId) throws Exception {
        List<String> rows = new ArrayList<>();
        for (View row : rows(id, listId)) {
            rows.add(String.join(" / ", texts(row)));
        }
        return rows;
    }

    /**
     * Taps a list row: the list's click template is sent with the row's fill-in intent.
     */
    public Intent tapRow(int id, int listId, View row) throws Exception {
        PendingIntent template = (PendingIntent) view(id).findViewById(listId).getTag();
        Object response = row.getTag(Resources.getSystem().getIdentifier("fillInIntent", "id", "android"));
        template.send(app, 0, ReflectionHelpers.<Intent>getField(response, "mFillIntent"));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Stores the JavaScript app's persisted "local" settings in AsyncStorage.
     */
    public void storeLocal(String country, String region) {
        String local = "{\"country\":\"" + country + "\",\"region\":\"" + region + "\"}";
        ReactDatabaseSupplier.getInstance(app).getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO catalystLocalStorage (key, value) VALUES (?, ?)",
                new Object[]{"persist:root", "{\"local\":" + JSONObject.quote(local) + "}"});
    }

    /**
     * Every text that a view shows, in order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
