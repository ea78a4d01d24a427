// Stand-in for the maker's UI engine (notification observer): only the members the launcher calls.
package com.milarix.uiengine.utils;

public interface NotificationObserver {
    void onNotification(String name, Object object, Object userObject);
}
