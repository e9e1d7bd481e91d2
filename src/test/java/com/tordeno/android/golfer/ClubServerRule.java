package com.tordeno.android.golfer;

import android.net.Uri;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import clubserver.ClubServer;

/**
 * Runs the club-server stand-in, with fresh seed data, on the port of R.string.api_base_url for
 * the length of a test.
 */
public class ClubServerRule extends ExternalResource {

    public ClubServer server;

    @Override
    protected void before() throws Throwable {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
        server = ClubServer.start(Uri.parse(baseUrl).getPort());
    }

    @Override
    protected void after() {
        server.stop();
    }
}
