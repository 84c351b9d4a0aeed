/*
 * Runs under the Robolectric runner but asserts nothing. It points the app at a local
 * SoundCloudApi through the soundcloud.api property, which handler_connection reads on each
 * request. It then builds whatever activity the launch intent names, waits with AppTest.awaitRows
 * until its list fills, and prints one line per row. The server is stopped in finally, whatever
 * happens.
 */
package com.jalterio.trujewi.topmp3juicesmusic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import soundcloud.SoundCloudApi;

/**
 * The start (see README), not a test: serves the API stand-in on 127.0.0.1, opens the launcher
 * that the manifest names and prints the rows of its list.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        SoundCloudApi api = new SoundCloudApi(0);
        // Must be set before the activity starts, since its onCreate sends the first request.
        System.setProperty("soundcloud.api", api.origin());
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The class is taken from the launch intent, so this runs whichever screen the
            // manifest marks as launcher. setup drives it through create, start and resume.
            Activity launcher = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            ListView list = launcher.findViewById(R.id.list);
            // Fails after about 10 s if no rows arrive; the finally below still stops the server.
            AppTest.awaitRows(list);
            System.out.println(launcher.getClass().getSimpleName() + ", " + list.getCount() + " rows:");
            for (String row : AppTest.rows(list)) {
                System.out.println(row);
            }
        } finally {
            // Runs even when the wait fails, so the server does not outlive the run.
            api.stop();
        }
    }
}
