// Stand-in for the MIS library's MisService (com.eastwood.common:mis, not served by any registry):
// a registry of module services, each an implementation class made on first request and then shared.
package com.eastwood.common.mis;

import java.util.HashMap;
import java.util.Map;

public final class MisService {

    private static final Map<Class<?>, Class<?>> IMPLEMENTATIONS = new HashMap<>();
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    private MisService() {
    }

    public static synchronized void register(Class<?> api, Class<?> implClass) {
        IMPLEMENTATIONS.put(api, implClass);
        INSTANCES.remove(api);
    }

    /** The service registered for api, or null when none is. */
    public static synchronized <T> T getService(Class<T> api) {
        Object instance = INSTANCES.get(api);
        if (instance == null) {
            Class<?> implClass = IMPLEMENTATIONS.get(api);
            if (implClass == null) {
                return null;
            }
            try {
                java.lang.reflect.Constructor<?> constructor = implClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + implClass.getName(), e);
            }
            INSTANCES.put(api, instance);
        }
        return api.cast(instance);
    }
}
