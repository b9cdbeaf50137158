/*
 * Keeps one lazily created instance per class that implements ISingleable, cached in a concurrent
 * map keyed by the Class, and holds one shared ContextConfig. getBean checks the map, then locks
 * on the Class object and checks again before building, so concurrent first calls for one class
 * store a single instance.
 */
package com.solladex.base;

import com.solladex.base.entity.ISingleable;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

public class HiManager implements ISingleable {

    /**
     * Read from HiApplication.instance once, when HiManager is initialized; later changes to that
     * field are not picked up here.
     */
    public static HiApplication mContext = HiApplication.instance;

    private static ContextConfig contextConfig = new ContextConfig();

    private static final ConcurrentHashMap<Class, Object> singletonInstanceMap = new ConcurrentHashMap<Class, Object>(200, 0.75f);

    public synchronized static ContextConfig getContextConfig() {
        return contextConfig;
    }

    public static <T> T getBean(Class<T> clazz) {

        return getBean(clazz, null, null);
    }


    /**
     * Returns null if clazz does not implement ISingleable or construction fails; argsTypes and
     * args matter only on the first successful call, since later calls return the cached object.
     */
    public static <T> T getBean(Class<T> clazz, Class<T>[] argsTypes, Object[] args) {
        if (!(ISingleable.class.isAssignableFrom(clazz))) {
            return null;
        }


        Object object = singletonInstanceMap.get(clazz);
        if (object == null) {
            synchronized (clazz) {
                try {
                    object = singletonInstanceMap.get(clazz);
                    if (object == null) {
                        // A null argsTypes uses the no-argument constructor; otherwise the
                        // matching declared constructor is made accessible, so private ones work.
                        if (argsTypes == null)
                            object = clazz.newInstance();
                        else {
                            Constructor<T> constructor = clazz.getDeclaredConstructor(argsTypes);
                            constructor.setAccessible(true);
                            object = constructor.newInstance(args);
                        }
                        singletonInstanceMap.put(clazz, object);
                    }
                } catch (Exception e) {
                    // Nothing is stored on failure, so the caller gets null and the next call
                    // retries.
                    e.printStackTrace();
                }
            }
        }

        return (T) object;
    }

}
