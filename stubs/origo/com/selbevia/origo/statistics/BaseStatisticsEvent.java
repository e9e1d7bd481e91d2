package com.selbevia.origo.statistics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the HID mobile-access SDK's base statistics event (the SDK is not served): a type
 * and the properties given at construction; it adds to no counter unless a subclass says so.
 */
public abstract class BaseStatisticsEvent implements StatisticsEvent {
    private final EventType type;
    private final Map<String, Object> properties = new HashMap<>();

    protected BaseStatisticsEvent(EventType type, Map.Entry<String, ?>... entries) {
        this.type = type;
        for (Map.Entry<String, ?> entry : entries) {
            properties.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Map<String, Number> counters() {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, Object> properties() {
        return properties;
    }

    @Override
    public EventType eventType() {
        return type;
    }
}
