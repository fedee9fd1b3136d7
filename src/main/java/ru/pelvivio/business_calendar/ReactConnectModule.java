/*
 * Exposes to React Native JavaScript a module whose one bridge method has WidgetUtils redraw both
 * the big and the calendar home-screen widgets, passing the application context of the React
 * context received at construction.
 */
package ru.pelvivio.business_calendar;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import ru.pelvivio.business_calendar.Widgets.WidgetUtils;

public class ReactConnectModule extends ReactContextBaseJavaModule {

    public ReactApplicationContext reactContext;

    public ReactConnectModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void refreshWidgets() {
        WidgetUtils utils = new WidgetUtils();
        utils.updateAllWidgetsBig(reactContext.getApplicationContext());
        utils.updateAllWidgetsCalendar(reactContext.getApplicationContext());
    }

    @Override
    public String getName() {
        // React Native registers the module under this name.
        return "android";
    }
}
