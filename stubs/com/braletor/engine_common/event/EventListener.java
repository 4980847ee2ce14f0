// Stand-in for the maker's engine SDK (engine_common): a receiver of EventBus events.
package com.braletor.engine_common.event;

public interface EventListener {
    void onEvent(int id, Object obj);
}
