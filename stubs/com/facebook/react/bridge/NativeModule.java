// Stand-in for React Native's NativeModule: JavaScript reaches a module as NativeModules.<name>.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
