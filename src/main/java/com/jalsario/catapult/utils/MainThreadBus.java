/*
 * Process-wide Otto bus that accepts posts and registrations from any thread. It replaces a
 * class's subscriber whenever another instance of that class registers.
 */
package com.jalsario.catapult.utils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.HashMap;
import java.util.Map;

/**
 * EventBus that keeps at most one registered subscriber per class.
 */
public class MainThreadBus extends Bus {

    private static MainThreadBus instance;

    private final Handler mHandler;
    /**
     * Maps each concrete class to the one instance currently registered with the bus for it.
     */
    private Map<Class,Object> registeredTypes;

    private MainThreadBus() {
        super(ThreadEnforcer.ANY);
        mHandler = new Handler(Looper.getMainLooper());
        registeredTypes = new HashMap<>();
    }

    public static MainThreadBus getInstance() {
        if (instance == null) {
            instance = new MainThreadBus();
        }
        return instance;
    }

    @Override
    public void register(Object object) {
        // Registering a second object of the same class first unregisters the earlier one.
        // Registering the same object again unregisters it and then registers it once more.
        if (registeredTypes.containsKey(object.getClass())) {
            super.unregister(registeredTypes.get(object.getClass()));
        }
        registeredTypes.put(object.getClass(), object);
        super.register(object);

    }

    @Override
    public void unregister(Object object) {
        // Only the instance recorded for its class is removed, so unregistering an instance that
        // was already replaced does nothing.
        if (registeredTypes.containsKey(object.getClass()) && registeredTypes.get(object.getClass()) == object) {
            registeredTypes.remove(object.getClass());
            super.unregister(object);
        }
    }
}
