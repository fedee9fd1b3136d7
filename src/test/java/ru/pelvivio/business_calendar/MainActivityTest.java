/*
 * Checks under Robolectric that MainActivity mounts the React component "app" and passes a tapped
 * day's "date" and "type" extras on as launch props, and that it passes no props when the intent
 * has no extras.
 */
package ru.pelvivio.business_calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Builds and fully starts the activity, then takes the first child of the content view, where
     * the React root view is expected to sit.
     */
    private ReactRootView start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void handsDateAndTypeToTheApp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("date", "17.11.2026").putExtra("type", "celebrates");
        ReactRootView root = start(intent);
        assertEquals("app", root.getJSModuleName());
        // A dialog must be showing once setup ends; the test checks only that it shows, not what
        // it holds.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Bundle props = root.getAppProperties();
        assertEquals("17.11.2026", props.getString("date"));
        assertEquals("celebrates", props.getString("type"));
    }

    @Test
    public void withoutExtrasHandsNoProps() {
        ReactRootView root = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals("app", root.getJSModuleName());
        assertNull(root.getAppProperties());
    }
}
