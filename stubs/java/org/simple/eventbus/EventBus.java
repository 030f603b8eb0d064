// Stand-in for AndroidEventBus (org.simple:androideventbus, not served): delivers a posted event to every
// registered @Subscriber method whose tag matches and whose parameter type accepts the event, on the thread its
// mode names (MAIN: the main looper, POST: the posting thread, ASYNC: a pool thread).
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {
    public static final String DEFAULT_TAG = "default_tag";
    private static final EventBus sDefault = new EventBus();
    private final List<Object[]> mSubscriptions = new ArrayList<>();
    private final ExecutorService mPool = Executors.newCachedThreadPool();

    public static EventBus getDefault() {
        return sDefault;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null) return;
        unregister(subscriber);
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscriber s = m.getAnnotation(Subscriber.class);
                if (s == null || m.getParameterTypes().length != 1) continue;
                m.setAccessible(true);
                mSubscriptions.add(new Object[]{subscriber, m, s});
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (int i = mSubscriptions.size() - 1; i >= 0; i--) {
            if (mSubscriptions.get(i)[0] == subscriber) mSubscriptions.remove(i);
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        List<Object[]> targets;
        synchronized (this) {
            targets = new ArrayList<>(mSubscriptions);
        }
        for (Object[] t : targets) {
            Method m = (Method) t[1];
            Subscriber s = (Subscriber) t[2];
            if (s.tag().equals(tag) && accepts(m.getParameterTypes()[0], event)) deliver(t[0], m, s.mode(), event);
        }
    }

    private static boolean accepts(Class<?> type, Object event) {
        if (event == null) return !type.isPrimitive();
        if (type.isInstance(event)) return true;
        return type.isPrimitive() && boxed(type).isInstance(event);
    }

    private static Class<?> boxed(Class<?> p) {
        if (p == int.class) return Integer.class;
        if (p == long.class) return Long.class;
        if (p == boolean.class) return Boolean.class;
        if (p == double.class) return Double.class;
        if (p == float.class) return Float.class;
        if (p == short.class) return Short.class;
        if (p == byte.class) return Byte.class;
        return Character.class;
    }

    private void deliver(final Object target, final Method m, ThreadMode mode, final Object event) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    m.invoke(target, event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        if (mode == ThreadMode.POST) call.run();
        else if (mode == ThreadMode.ASYNC) mPool.execute(call);
        else if (Looper.myLooper() == Looper.getMainLooper()) call.run();
        else new Handler(Looper.getMainLooper()).post(call);
    }
}
