/*
 * Creates device managers by reflection from a class registered beforehand with setDeviceManager.
 * Until then, and after resetDeviceManager, getDeviceManager returns null. The registration is one
 * static field shared by all callers.
 */
package com.lornenex.app.lib.device.manager;

import com.lordenor.lib.net.AbNetDelegate;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class DeviceFactory {

    private static Class<? extends IDeviceManager> sDeviceManager;

    public static IDeviceManager getDeviceManager(AbNetDelegate.Builder builder) {
        if (sDeviceManager == null) {
            return null;
        }
        try {
            // Only a public constructor taking exactly AbNetDelegate.Builder qualifies. Any lookup
            // or construction failure is printed and turns into null, so callers must check the
            // result.
            Constructor<?> constructor = sDeviceManager.getConstructor(AbNetDelegate.Builder.class);
            // Every call builds a new instance; nothing is cached.
            Object instance = constructor.newInstance(builder);
            return (IDeviceManager) instance;
        } catch (InstantiationException | IllegalAccessException |
                NoSuchMethodException | IllegalArgumentException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void resetDeviceManager() {
        sDeviceManager = null;
    }

    public static void setDeviceManager(Class<? extends IDeviceManager> type) {
        sDeviceManager = type;
    }
}
