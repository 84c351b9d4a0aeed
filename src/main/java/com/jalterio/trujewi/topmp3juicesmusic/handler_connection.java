/*
 * Reads the whole body of a URL as UTF-8 text on a new thread. It passes that text to the
 * Nurul1037 callback through a Handler bound to the main looper, so get_data always runs on the
 * main thread. Each call starts its own thread, so the replies of overlapping calls may arrive in
 * any order.
 */
package com.jalterio.trujewi.topmp3juicesmusic;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Fetches a link off the main thread and hands the reply's body to the Nurul1037 callback on the
 * main thread. A failed request hands nothing on.
 */
public class handler_connection {

    public interface Nurul1037 {
        void get_data(String String_data);
    }

    /**
     * Set once. It is called only on the main thread and only after a read succeeds.
     */
    private final Nurul1037 callback;

    public handler_connection(Nurul1037 callback) {
        this.callback = callback;
    }

    public void download_data_from_link(final String link) {
        // Bound to the main looper, not to the caller's thread, so the post below reaches the main
        // thread whichever thread calls this.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The system property soundcloud.api, when set, takes the place of the API's origin.
                String api = System.getProperty("soundcloud.api");
                // Only the literal origin prefix is swapped, so links to any other host pass
                // unchanged. try-with-resources closes the stream even when reading fails.
                try (InputStream in = new URL(api == null ? link : link.replace("https://api.soundcloud.com", api)).openStream()) {
                    // \A matches only at the start of input, so the single token is the whole
                    // body. An empty body gives no token, hence "".
                    Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A");
                    final String String_data = body.hasNext() ? body.next() : "";
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.get_data(String_data);
                        }
                    });
                } catch (IOException e) {
                    // A bad URL, a network error or an HTTP error status only prints here. The
                    // callback is never called.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
