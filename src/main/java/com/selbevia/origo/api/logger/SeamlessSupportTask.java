/*
 * A Runnable that asks OrigoLogger to recreate its plain log later each time it runs; one shared
 * INSTANCE is provided.
 */
package com.selbevia.origo.api.logger;

final class SeamlessSupportTask implements Runnable {

    public static final SeamlessSupportTask INSTANCE = new SeamlessSupportTask();

    public SeamlessSupportTask() {
    }

    @Override
    public void run() {
        OrigoLogger.recreatePlainLogLater();
    }
}
