/*
 * Broadcasts payment and order-creation events to registered listeners through one process-wide
 * instance. Listeners join with addListener and leave with removeListener; the set keeps strong
 * references until then. Each notify method calls every current listener on the caller's thread.
 */
package com.mitemex.meiyin.manager;

import java.util.HashSet;
import java.util.Set;

public class OrderManager {

    private static OrderManager orderManager;
    /**
     * Guards every access to listeners, including the notify loops. Adds and removes from other
     * threads wait until a broadcast finishes.
     */
    private static final Object lock = new Object();

    public static OrderManager getInstance() {
        if (orderManager == null) {
            orderManager = new OrderManager();
        }
        return orderManager;
    }

    /**
     * A HashSet, so adding the same listener twice registers it once, and the call order is
     * unspecified.
     */
    private Set<OrderListener> listeners = new HashSet<OrderListener>(3);

    private OrderManager() {

    }

    public void addListener(OrderListener l) {
        synchronized (lock) {
            listeners.add(l);
        }
    }

    public void removeListener(OrderListener l) {
        synchronized (lock) {
            listeners.remove(l);
        }
    }

    public void notifyPaySuccess() {
        synchronized (lock) {
            for(OrderListener listener : listeners) {
                listener.onPaySuccess();
            }
        }
    }

    public void notifyCreateOrderSuccess() {
        synchronized (lock) {
            for(OrderListener listener : listeners) {
                listener.onCreateOrderSuccess();
            }
        }
    }

    public interface OrderListener {
        void onPaySuccess();
        void onCreateOrderSuccess();
    }
}
