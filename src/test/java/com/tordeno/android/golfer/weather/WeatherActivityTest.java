/*
 * Opens the weather screen directly with a launcher config and checks what it shows once the
 * forecast has loaded from the local club server. The test polls the main looper until three rows
 * appear: the location name, the temperature and the condition. It then checks that the configured
 * unit reached the server's request.
 */
package com.tordeno.android.golfer.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.LauncherFactoryConfigUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    @Test
    public void weatherActionShowsTheNearestForecastInTheConfiguredUnits() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherActivity.class);
        // The config arguments are two empty strings, the location name, the latitude, the
        // longitude and the unit.
        intent.putExtra("weather_configs", new WeatherLauncherConfig("Current Weather",
                LauncherFactoryConfigUtil.constructConfigArrayList("", "", "Clubhouse", "33.5", "-82.0", "Celsius")));
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();

        LinearLayout rows = activity.findViewById(R.id.plain_screen_rows);
        // Polls up to 100 times at 20 ms each, about two seconds, running main-looper tasks
        // between sleeps. If the rows never arrive, the asserts below fail.
        for (int i = 0; i < 100 && rows.getChildCount() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Current Weather", ((TextView) activity.findViewById(R.id.plain_screen_title)).getText().toString());
        assertEquals("Clubhouse", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("25°", ((TextView) rows.getChildAt(1)).getText().toString());
        assertEquals("Partly Cloudy", ((TextView) rows.getChildAt(2)).getText().toString());
        // The Celsius setting is sent as units=metric on the first request the server received.
        assertTrue(clubServer.server.requests.get(0).query.get("units").equals("metric"));
    }
}
