// Stand-in for React Native's ReactInstanceManager: it keeps the packages whose native modules
// JavaScript reaches.
package com.facebook.react;

import java.util.List;

public class ReactInstanceManager {
    private final List<ReactPackage> mPackages;

    public ReactInstanceManager(List<ReactPackage> packages) {
        mPackages = packages;
    }

    public List<ReactPackage> getPackages() {
        return mPackages;
    }
}
