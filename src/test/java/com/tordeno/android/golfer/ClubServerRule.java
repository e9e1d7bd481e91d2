package com.tordeno.android.golfer;

import android.net.Uri;

import com.squareup.picasso.Picasso;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import clubserver.ClubServer;

/**
 * Runs the club-server stand-in, with fresh seed data, on the port of R.string.api_base_url for
 * the length of a test; and gives each test a fresh Picasso, as each start of the app has.
 */
public class ClubServerRule extends ExternalResource {

    public ClubServer server;

    @Override
    protected void before() throws Throwable {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
        server = ClubServer.start(Uri.parse(baseUrl).getPort());
        // Robolectric drops the messages a test leaves on Picasso's stats thread; with a "decoded"
        // dropped, the shared Picasso's stats divide by zero and its thread dies for later tests
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    @Override
    protected void after() {
        server.stop();
    }
}
