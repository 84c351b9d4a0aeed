/*
 * Robolectric tests that drive the app's screens against a local SoundCloudApi. startApi points
 * handler_connection at it through the soundcloud.api property and sets a default zone with a
 * half-hour offset. Each test builds a screen with start, waits for the asynchronous reply with
 * awaitRows and reads rows back as text with rows, which AppStart also uses. The expected strings
 * fix both the data the server sends and the formatting of both adapters. The server and the
 * property are shared by all tests and are removed once, after the last.
 */
package com.jalterio.trujewi.topmp3juicesmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import soundcloud.SoundCloudApi;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The package under test. The share text and both store links must end with it.
     */
    private static final String PACKAGE = "com.jalterio.trujewi.topmp3juicesmusic";
    /**
     * Prefix that the share text and the app-store link must start with; a package name follows
     * it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    /**
     * One server for the whole class, started before the first test and stopped after the last.
     */
    private static SoundCloudApi api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = new SoundCloudApi(0);
        // Must be in place before any screen starts, since each screen's onCreate sends its
        // request through handler_connection.
        System.setProperty("soundcloud.api", api.origin());
        // A zone whose offset is not whole hours, which the durations must not take in.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @AfterClass
    public static void stopApi() {
        // Cleared before stopping, so later classes in the same JVM do not send requests to a
        // stopped server.
        System.clearProperty("soundcloud.api");
        api.stop();
    }

    /**
     * setup runs create, start and resume, so a screen's first request has already been sent when
     * this returns.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the reply from the API stand-in has filled the list. */
    static void awaitRows(ListView list) throws InterruptedException {
        // Polls every 20 ms and idles the main looper so the posted get_data callback can run. 500
        // rounds is about 10 s before the test fails.
        for (int i = 0; list.getAdapter().getCount() == 0; i++) {
            if (i == 500) {
                fail("no reply from the API stand-in");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Each row's title, duration, likes, plays and size, as the row shows them. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes every call inflate a new row, so no row is reused between
            // positions.
            View row = adapter.getView(i, null, list);
            StringBuilder texts = new StringBuilder();
            // Each text is followed by '|', so a row string ends in '|'. The like, artwork and
            // stream texts are left out.
            for (int id : new int[] {R.id.name, R.id.i1, R.id.i2, R.id.i3, R.id.i4}) {
                texts.append(((TextView) row.findViewById(id)).getText()).append('|');
            }
            rows.add(texts.toString());
        }
        return rows;
    }

    /**
     * Reads the message text of a shown AlertDialog. Any other dialog type fails with
     * ClassCastException.
     */
    private static String message(DialogInterface dialog) {
        return ((TextView) ((AlertDialog) dialog).findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void launcherIsTheTopList() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(PACKAGE);
        // Checks the manifest: the top list, not the search screen, is the launcher.
        assertEquals(datfar_pencarian.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void topListShowsTheGenresTracksWithoutTheTag() throws Exception {
        datfar_pencarian screen = start(datfar_pencarian.class, new Intent());
        awaitRows(screen.list);
        // Titles lose the tag, so the second starts with a space. Durations show as mm:ss with no
        // shift from the half-hour zone. Sizes drop trailing zeros (2 MB, 3.5 MB).
        assertEquals(Arrays.asList(
                "Goyang Malam |Duration: 03:35|Like : 120|Play : 4500|Size : 3.5 MB|",
                " Top Hits Dangdut|Duration: 03:07|Like : 48|Play : 910|Size : 2 MB|",
                "Sayang Rindu|Duration: 04:01|Like : 15|Play : 300|Size : 3.75 MB|"), rows(screen.list));
        // The progress dialog must be closed once the reply is shown.
        assertFalse(screen.dialog.isShowing());
    }

    @Test
    public void keywordResultsKeepMatchingTracksWithTitlesAsGiven() throws Exception {
        // The Query extra arrives already joined with '+', as the search screen sends it.
        datfar_pencarian_2 screen = start(datfar_pencarian_2.class, new Intent().putExtra("Query", "top+hits"));
        awaitRows(screen.list);
        List<String> titles = new ArrayList<>();
        for (string_app track : screen.dataparse) {
            titles.add(track.title);
        }
        // Results keep the server's order and the tag, since adapter_dua shows titles unchanged.
        assertEquals(Arrays.asList("[originaldangdut.com] Top Hits Dangdut", "Top Hits Summer Mix", "Hits of the Week: Top 20"), titles);
        assertEquals("[originaldangdut.com] Top Hits Dangdut|Duration: 03:07|Like : 48|Play : 910|Size : 2 MB|", rows(screen.list).get(0));
        assertFalse(screen.dialog.isShowing());
    }

    @Test
    public void trackWithoutAKeyShowsTheTracksBeforeItAndClosesTheDialog() throws Exception {
        // The reply for this query holds a track missing a key. Parsing keeps only the track
        // before it, closes the dialog and shows a toast.
        datfar_pencarian_2 screen = start(datfar_pencarian_2.class, new Intent().putExtra("Query", "live+session"));
        awaitRows(screen.list);
        assertEquals(1, screen.dataparse.size());
        assertEquals("Live Session One", screen.dataparse.get(0).title);
        assertEquals(1, screen.list.getCount());
        assertFalse(screen.dialog.isShowing());
        assertEquals("Some tracks could not be read", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowTapOpensThePlayerWithTheRowsTitleAndStream() throws Exception {
        datfar_pencarian screen = start(datfar_pencarian.class, new Intent());
        awaitRows(screen.list);
        // Clicks position 1 with a freshly bound row. The player must get that row's title,
        // leading space included, and its stream link.
        screen.list.performItemClick(screen.adapter.getView(1, null, screen.list), 1, 1);
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(player_download.class.getName(), player.getComponent().getClassName());
        assertEquals(" Top Hits Dangdut", player.getStringExtra("Nurul1034ul"));
        // The link starts at the server's own origin because it comes from the reply body; the
        // property rewrites only request links.
        assertEquals(api.origin() + "/tracks/102/stream", player.getStringExtra("Nurul10351"));
    }

    @Test
    public void fabAndBackOfTheTopListOpenTheSearchScreen() {
        datfar_pencarian screen = start(datfar_pencarian.class, new Intent());
        // The fab opens the search screen and also finishes the top list.
        screen.findViewById(R.id.fab).performClick();
        assertEquals(alwa_pencarian.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        screen = start(datfar_pencarian.class, new Intent());
        // A fresh screen, so the previous finish does not count; Back must also open the search
        // screen.
        screen.onBackPressed();
        assertEquals(alwa_pencarian.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchOpensKeywordResultsAndDownloadsOpensTheFileList() {
        alwa_pencarian screen = start(alwa_pencarian.class, new Intent());
        // The downloads button opens the file list and leaves this screen open.
        screen.findViewById(R.id.button2).performClick();
        assertEquals(datfar_download.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.editText)).setText("top hits");
        // The space in the typed text becomes '+' in the Query extra, and this screen finishes.
        screen.findViewById(R.id.button).performClick();
        Intent results = shadowOf(screen).getNextStartedActivity();
        assertEquals(datfar_pencarian_2.class.getName(), results.getComponent().getClassName());
        assertEquals("top+hits", results.getStringExtra("Query"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void menuItemsDoTheirJobsOnEveryScreen() {
        // Every screen carries the same menu. The Query extra is given to all, since
        // datfar_pencarian_2 needs one.
        for (Class<? extends Activity> screenClass : Arrays.asList(
                alwa_pencarian.class, datfar_download.class, datfar_pencarian.class, datfar_pencarian_2.class)) {
            Activity screen = start(screenClass, new Intent().putExtra("Query", "x"));
            ShadowActivity shadow = shadowOf(screen);

            // Share opens a chooser whose inner intent carries this package's store page as text.
            shadow.clickMenuItem(R.id.shared);
            Intent chooser = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(STORE + PACKAGE, share.getStringExtra(Intent.EXTRA_TEXT));

            shadow.clickMenuItem(R.id.soundcloud_music);
            assertEquals(STORE + "com.soundcloud.android", shadow.getNextStartedActivity().getDataString());

            shadow.clickMenuItem(R.id.about);
            assertEquals(screen.getString(R.string.app_about), message(ShadowDialog.getLatestDialog()));

            shadow.clickMenuItem(R.id.privacy);
            assertTrue(message(ShadowDialog.getLatestDialog()).startsWith("1. Our policy is not to collect"));

            // The negative button only closes the dialog and starts nothing. The looper is idled
            // because the dismiss the button posts runs only then.
            shadow.clickMenuItem(R.id.rated);
            AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
            rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(rate.isShowing());
            assertNull(shadow.getNextStartedActivity());

            // A second rate dialog; its positive button must open this package's market page.
            shadow.clickMenuItem(R.id.rated);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("market://details?id=" + PACKAGE, shadow.getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void playerStreamsPausesDownloadsAndReleases() {
        String stream = api.origin() + "/tracks/101/stream";
        // Registers the stream with ShadowMediaPlayer so that prepare succeeds: 215000 ms long,
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(215000, 0));
        ActivityController<player_download> controller = Robolectric.buildActivity(player_download.class,
                new Intent().putExtra("Nurul1034ul", "Goyang Malam").putExtra("Nurul10351", stream)).setup();
        player_download screen = controller.get();
        // Runs the posted prepare so that onPrepared starts playback before isPlaying is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Goyang Malam", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals(DataSource.toDataSource(stream), shadowOf(screen.player).getDataSource());
        assertTrue(screen.player.isPlaying());
        // Two taps: pause, then resume.
        screen.findViewById(R.id.play).performClick();
        assertFalse(screen.player.isPlaying());
        screen.findViewById(R.id.play).performClick();
        assertTrue(screen.player.isPlaying());

        // Exactly one request: the stream link, the title, and the file <title>.mp3 in the public
        // Download folder.
        screen.findViewById(R.id.download).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(stream, request.getUri().toString());
        assertEquals("Goyang Malam", request.getTitle().toString());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Goyang Malam.mp3"),
                new File(request.getDestination().getPath()));

        // destroy runs onDestroy, whose release must leave the player in the END state.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(screen.player).getState());
    }

    @Test
    public void downloadListShowsOnlyMp3FilesAndPlaysATappedOne() throws Exception {
        // The folder datfar_download lists, as the expected path sdcard/Download/b.MP3 shows. It
        // must not exist yet, so the first screen finds nothing to list.
        File folder = new File("sdcard/Download");
        assertFalse(folder.exists());
        ListView list = start(datfar_download.class, new Intent()).findViewById(R.id.list_dw);
        assertEquals(0, list.getAdapter().getCount());

        List<File> made = new ArrayList<>();
        assertTrue(folder.mkdirs());
        try {
            // Names that probe the filter: three spellings of the extension, another extension,
            // and a bare "mp3" with no dot.
            for (String name : new String[] {"a.mp3", "b.MP3", "c.Mp3", "d.txt", "mp3"}) {
                File file = new File(folder, name);
                assertTrue(file.createNewFile());
                made.add(file);
            }
            datfar_download screen = start(datfar_download.class, new Intent());
            list = screen.findViewById(R.id.list_dw);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                names.add((String) list.getAdapter().getItem(i));
            }
            // Sorted copy, since the folder's listing order is not fixed. names keeps the list's
            // own order so positions can be found.
            List<String> sorted = new ArrayList<>(names);
            Collections.sort(sorted);
            // Only names ending in exactly "mp3" or "MP3" are kept, so c.Mp3 is left out and the
            // bare "mp3" stays.
            assertEquals(Arrays.asList("a.mp3", "b.MP3", "mp3"), sorted);

            int position = names.indexOf("b.MP3");
            // Clicks by position with no view, so the click handler must choose the file from the
            // position alone.
            list.performItemClick(null, position, position);
            Intent open = shadowOf(screen).getNextStartedActivity();
            assertEquals(player_no_download.class.getName(), open.getComponent().getClassName());
            // The path is the folder and the name joined; the name alone becomes the title.
            assertEquals("sdcard/Download/b.MP3", open.getStringExtra("BisaPlay"));
            assertEquals("b.MP3", open.getStringExtra("BisaNama"));

            // Registers the file path so the player can prepare it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("sdcard/Download/b.MP3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
            player_no_download player = start(player_no_download.class, open);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("b.MP3", ((TextView) player.findViewById(R.id.title)).getText().toString());
            assertEquals(DataSource.toDataSource("sdcard/Download/b.MP3"), shadowOf(player.player).getDataSource());
            assertTrue(player.player.isPlaying());
        } finally {
            // Deletes the files, then the folder and its parent, so a later run again starts with
            // no folder, as the first assert needs.
            for (File file : made) {
                file.delete();
            }
            folder.delete();
            folder.getParentFile().delete();
        }
    }
}
