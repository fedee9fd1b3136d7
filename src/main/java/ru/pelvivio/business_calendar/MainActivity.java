package ru.pelvivio.business_calendar;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

import org.devio.rn.splashscreen.SplashScreen;

public class MainActivity extends ReactActivity {


    /**
     * Returns the instance of the {@link ReactActivityDelegate}. Here we use a util class {@link
     * AlarmActivityDelegate} which allows us to inject the initialProps
     */
    @Override
    public ReactActivityDelegate createReactActivityDelegate() {
        return new AlarmActivityDelegate(this, getMainComponentName());
    }

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    public String getMainComponentName() {
        return "app";
    }

    public static class AlarmActivityDelegate extends ReactActivityDelegate {
        public final Activity mActivity;
        public Bundle mInitialProps = null;

        public AlarmActivityDelegate(Activity activity, String mainComponentName) {
            super(activity, mainComponentName);
            mActivity = activity;
        }

        /**
         * Here we provide the initialProps from the intent extras if they are available
         */
        @Override
        public Bundle getLaunchOptions() {
            return mInitialProps;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Extras are copied only when present; with none, mInitialProps stays null and no
            // initial props reach JavaScript. With extras but neither key, an empty bundle is
            // passed.
            Bundle bundle = mActivity.getIntent().getExtras();
            if (bundle != null) {
                mInitialProps = new Bundle();
                if (bundle.containsKey("date")) {
                    mInitialProps.putString("date", bundle.getString("date"));
                }
                if (bundle.containsKey("type")) {
                    mInitialProps.putString("type", bundle.getString("type"));
                }
            }
            // Both steps run before super.onCreate, which starts the React app and reads
            // getLaunchOptions; filling props afterwards would leave the first render without date
            // and type.
            SplashScreen.show(mActivity, R.style.LaunchTheme);
            super.onCreate(savedInstanceState);
        }
    }
}
