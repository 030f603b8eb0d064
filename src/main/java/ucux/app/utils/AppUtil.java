package ucux.app.utils;

import org.simple.eventbus.EventBus;

public class AppUtil {

    public static void registEventBus(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregistEventBus(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
