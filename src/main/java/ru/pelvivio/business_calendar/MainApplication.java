/*
 * Gives the React Native bridge its host: one host, made with the application, whose package list
 * is one ReactConnectPackage that yields one ReactConnectModule for each context it is asked for.
 */
package ru.pelvivio.business_calendar;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    /**
     * Registers ReactConnectModule, so that JavaScript reaches it as NativeModules.android.
     */
    public static class ReactConnectPackage implements ReactPackage {
        @Override
        public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
            return Collections.<NativeModule>singletonList(new ReactConnectModule(reactContext));
        }
    }

    /**
     * Made once for each application and held in a final field, so each getReactNativeHost call
     * returns this same host.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.<ReactPackage>singletonList(new ReactConnectPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
