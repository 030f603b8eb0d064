// Stands in for AndroidEventBus's ThreadMode (see EventBus.java); this stand-in delivers on the main thread.
package org.simple.eventbus;

public enum ThreadMode {
    MAIN
}
