/*
 * Posts app-wide events on the default EventBus, each under a string tag that subscribers must
 * match exactly.
 */
package ucux.frame.manager;

import org.simple.eventbus.EventBus;

import ucux.entity.session.blog.Topic;

/** The app-wide events, by tag. */
public class EventCenter {

    public static class OtherEvent {
        public static void postUpdateAdEvent(int typeId) {
            // The payload is only the ad type ID, boxed to an Integer.
            EventBus.getDefault().post(typeId, "EVENT_UPDATE_ADS");
        }
    }

    /** A circle topic being sent, sent or failed. */
    public static class CircleEvent {
        /**
         * All three topic events carry the Topic itself, and only the tag tells sending, success
         * and failure apart.
         */
        public static void postSendingEvent(Topic topic) {
            EventBus.getDefault().post(topic, "TOPIC_SENDING");
        }

        public static void postSendSuccessEvent(Topic topic) {
            EventBus.getDefault().post(topic, "TOPIC_SEND_SUCCESS");
        }

        public static void postSendFailedEvent(Topic topic) {
            EventBus.getDefault().post(topic, "TOPIC_SEND__FAILED");
        }
    }
}
