/*
 * Lists the MP3 files found directly in a fixed download folder and opens the tapped one in
 * player_no_download. onCreate loads a banner ad, calls GetFiles once to build the name list, and
 * binds that list to a ListView. The click listener reads the same list by position, so tapped
 * rows and names stay aligned. The list is built only in onCreate, so files added later show only
 * after the screen is created again. The options menu sends each item to private helpers that
 * share the app link, open store pages, or show about, privacy and rating dialogs.
 */
package com.jalterio.trujewi.topmp3juicesmusic;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class datfar_download extends AppCompatActivity {
    /**
     * Used both for listing and for building the playback path, so the listed names and the paths
     * passed on always point at the same folder.
     */
    private static final String DOWNLOAD_DIR = "sdcard/Download";
    ListView List;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_download);

        //add banner
        AdView mAdView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // final so the click listener can capture it; it is the list the adapter shows, so a row
        // position indexes it directly.
        final ArrayList<String> filesinfolder = GetFiles(DOWNLOAD_DIR);
        List = this.findViewById(R.id.list_dw);
        // Each row shows one bare file name through the item_text layout.
        List.setAdapter(new ArrayAdapter<String>(this, R.layout.item_text, filesinfolder));
        List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Joins the folder and the name with "/", so the row "song.mp3" gives
                // "sdcard/Download/song.mp3".
                String file = DOWNLOAD_DIR+"/" + filesinfolder.get(position);
                String file2 = filesinfolder.get(position);

                // The full path goes under BisaPlay and the bare name under BisaNama.
                Intent openWithIntent = new Intent(datfar_download.this, player_no_download.class);
                // Pass the file path and name.
                openWithIntent.putExtra("BisaPlay", file);
                openWithIntent.putExtra("BisaNama", file2);
                startActivity(openWithIntent);

            }
        });
    }
    /**
     * Lists only the folder's own entries, not subfolders. listFiles gives no set order, so rows
     * appear in whatever order the file system returns.
     */
    public ArrayList<String> GetFiles(String DirectoryPath) {
        ArrayList<String> MyFiles = new ArrayList<String>();
        File f = new File(DirectoryPath);

        File[] files = f.listFiles();
        // Missing or unreadable directory: no files to list
        if (files == null)
            return MyFiles;
        for (int i=0; i<files.length; i++)

        {
            String name = files[i].getName();
            // Takes the text after the last dot, so "track.mp3" gives "mp3". With no dot,
            // lastIndexOf gives -1 and the whole name is kept.
            String ext = name.substring(name.lastIndexOf(".")+1, name.length());
            // The match is case-sensitive and exact, so "song.Mp3" gives "Mp3", matches neither
            // spelling and is skipped.
            if(ext.equals("MP3") || ext.equals("mp3"))
                MyFiles.add(files[i].getName());
        }
        // Empty when the folder has no matching names, which leaves the ListView with no rows.
        return MyFiles;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each id is checked in turn and at most one helper runs before the superclass call.
        if (item.getItemId() == R.id.shared) {
            shareApp();
        }
        else if (item.getItemId() == R.id.soundcloud_music) {
            getSoundcloud();
        }
        else if (item.getItemId() == R.id.about) {
            aboutApp();
        }
        else if (item.getItemId() == R.id.rated) {
            rateApps();
        }
        else if (item.getItemId() == R.id.privacy) {
            privacyApp();
        }
        // Reached for every item, so the superclass result is returned even after a helper has
        // run.
        return super.onOptionsItemSelected(item);
    }
    private void shareApp() {
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        // Builds the link from getPackageName(), so the shared text follows the installed package.
        i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + this.getPackageName());
        startActivity(Intent.createChooser(i, "Share App Via"));
    }

    private void rateApps() {
        AlertDialog.Builder alertboxRate = new AlertDialog.Builder(this);
        alertboxRate.setTitle("Give Star & Comment");
        alertboxRate.setMessage("Please give your star rating and comment for this apps....!");
        alertboxRate.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {

                Intent rate = new Intent(android.content.Intent.ACTION_VIEW);
                // The market scheme URI opens in whichever installed app handles it.
                rate.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(rate);
            }
        });
        alertboxRate.setNegativeButton("Not Now",   new DialogInterface.OnClickListener() {

            // Left empty because AlertDialog closes on any button click.
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        Dialog mDialog = alertboxRate.create();
        mDialog.show();
    }

    private void privacyApp() {
        AlertDialog.Builder alertbox2 = new AlertDialog.Builder(this);
        alertbox2.setTitle("Privacy Policy");

        // Html.fromHtml turns the markup into styled text for the dialog message.
        alertbox2.setMessage(Html.fromHtml("<html><b>1.</b> Our policy is not to collect or store any personal information about the users of our Android Applications.<br/><br/><b>2.</b> Our Applications do not collect and send any personal information to us.<br/><br/><b>3.</b> Our <u>free to use</u> Applications may display <u>admob, by Google</u> banner advertising. Our applications link to the admob advertising service, using their application interface. The collection and use of personal data by the admob service is covered by the <u>admob, by Google</u> privacy policy.  Please see their privacy policy (http://www.admob.com/home/privacy). Our Applications link with the admob service making use of a minimal interface that permits the display of banner advertising. Our Applications do not provide any of your personal information to the admob service (e.g. we do not tell admob anything about you, to enable them to target advertising based on your profile). Our applications include access permissions (e.g. internet access) in order to display the admob advertising.<br/><br/><b>4.</b> We have access to limited and anonymous statistical information about the use of our Applications from Google Play and admob by Google.<br/><br/><b>5.</b> We may store and use for business purposes any information that is received by email, etc. We will manage this information in accordance with the ID Data Protection Act and ID law.</html>"));
        alertbox2.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        Dialog mDialog = alertbox2.create();
        mDialog.show();
    }

    private void aboutApp() {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setTitle("About");
        // The text comes from a string resource.
        alertbox.setMessage(R.string.app_about);
        alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        Dialog mDialog = alertbox.create();
        mDialog.show();
    }

    private void getSoundcloud()
    {
        Intent soundcloud = new Intent(android.content.Intent.ACTION_VIEW);
        // Opens a fixed store page for another app's package with a plain VIEW intent.
        soundcloud.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.soundcloud.android"));
        startActivity(soundcloud);
    }
}
