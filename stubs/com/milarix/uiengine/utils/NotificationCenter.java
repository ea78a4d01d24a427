// Stand-in for the maker's UI engine (notification center): only the members the launcher calls.
package com.milarix.uiengine.utils;

import java.util.ArrayList;
import java.util.List;

public class NotificationCenter {
    private static final NotificationCenter instance = new NotificationCenter();
    private final List<Object[]> observers = new ArrayList<Object[]>();

    public static NotificationCenter getInstance() {
        return instance;
    }

    public synchronized void addObserver(Object target, NotificationObserver observer, String name, Object userObject) {
        observers.add(new Object[] {target, observer, name, userObject});
    }

    public synchronized void removeObserver(String name) {
        for (int i = observers.size() - 1; i >= 0; i--) {
            if (name.equals(observers.get(i)[2])) {
                observers.remove(i);
            }
        }
    }

    public void postNotification(String name, Object object) {
        List<Object[]> current;
        synchronized (this) {
            current = new ArrayList<Object[]>(observers);
        }
        for (Object[] entry : current) {
            if (name.equals(entry[2])) {
                ((NotificationObserver) entry[1]).onNotification(name, object, entry[3]);
            }
        }
    }
}
