package com.selbevia.origo.api.logger;

/*
 * Stand-in for the HID mobile-access SDK's log sink (the SDK is not served): the named source a
 * logger writes for; its name is the tag of its lines.
 */
public final class endpointNotPersonalized {
    private final String name;

    public endpointNotPersonalized(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
