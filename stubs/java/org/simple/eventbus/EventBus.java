// Stands in for AndroidEventBus (org.simple:androideventbus), which no registry serves: post(event, tag) reaches,
// on the main thread, every registered object's @Subscriber method with that tag whose parameter fits the event.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus sDefault = new EventBus();
    private final List<Object> mSubscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return sDefault;
    }

    public void register(Object subscriber) {
        if (!mSubscribers.contains(subscriber)) mSubscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void post(Object event, String tag) {
        for (Object subscriber : mSubscribers) {
            for (Method m : subscriber.getClass().getMethods()) {
                Subscriber s = m.getAnnotation(Subscriber.class);
                if (s == null || !s.tag().equals(tag) || m.getParameterTypes().length != 1 || !m.getParameterTypes()[0].isInstance(event)) continue;
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        if (mSubscribers.contains(subscriber)) m.invoke(subscriber, event);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                });
            }
        }
    }
}
