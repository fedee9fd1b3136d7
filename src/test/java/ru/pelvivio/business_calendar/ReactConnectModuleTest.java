/*
 * Checks the refreshWidgets call from JavaScript end to end: two widgets are first moved off the
 * current month, and the module that the application's own package list yields must bring both
 * back.
 */
package ru.pelvivio.business_calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.lang.reflect.Method;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelvivio.business_calendar.Widgets.WidgetBig;
import ru.pelvivio.business_calendar.Widgets.WidgetCalendar;

@RunWith(RobolectricTestRunner.class)
public class ReactConnectModuleTest {

    @Test
    public void refreshWidgetsFromJavaScriptBringsWidgetsBackToTheCurrentMonth() throws Exception {
        Home home = new Home();
        int calendar = home.place(WidgetCalendar.class, R.id.light);
        int big = home.place(WidgetBig.class, R.id.dark);
        // Calendar one month ahead, list one month behind, so both differ from the current month
        // before the refresh.
        home.tap(home.view(calendar).findViewById(R.id.next));
        home.tap(home.view(big).findViewById(R.id.prev));

        // As the bridge does: the module named "android" from the application's package list.
        MainApplication application = (MainApplication) home.app;
        NativeModule module = null;
        for (ReactPackage reactPackage : application.getReactNativeHost().getReactInstanceManager().getPackages()) {
            for (NativeModule candidate : reactPackage.createNativeModules(new ReactApplicationContext(application))) {
                // Keeps the last candidate named "android" across all packages, the name by which
                // JavaScript reaches the module.
                module = candidate.getName().equals("android") ? candidate : module;
            }
        }
        Method refreshWidgets = module.getClass().getMethod("refreshWidgets");
        // The method must carry the annotation, since the bridge exposes only annotated methods to
        // JavaScript.
        assertNotNull(refreshWidgets.getAnnotation(ReactMethod.class));
        refreshWidgets.invoke(module);

        assertEquals(home.title(Calendar.getInstance()), home.title(calendar));
        assertEquals(home.title(Calendar.getInstance()), home.title(big));
    }
}
