/*
 * Entry screen for a text query. It loads a banner ad and makes a files folder under a fixed app
 * data path. The typed text goes as the Query extra to datfar_pencarian_2, and this screen then
 * closes itself; a second button opens datfar_download and keeps this screen open. The options
 * menu sends each item id to one private helper. Each helper builds its own share or view intent,
 * or its own AlertDialog, and the helpers keep no shared state.
 */
package com.jalterio.trujewi.topmp3juicesmusic;

import android.app.Dialog;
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
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class alwa_pencarian extends AppCompatActivity {
    /**
     * Read only inside the search click listener, so the text is taken at tap time, not when
     * onCreate runs.
     */
    private EditText searchField;
    private Button searchButton,downloadButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        //add banner
        AdView mAdView = findViewById(R.id.ad_view);
        // A default request with no extra settings; loadAd is asynchronous, so onCreate does not
        // wait for the banner.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //create folder
        File sdcard = new File("data/data/com.jalterio.trujewi.topmp3juicesmusic/");
        // Joining a File with a string uses its normalized path, so the trailing slash is dropped
        // and f becomes that path followed by /files.
        File f = new File(sdcard+"/files");
        // mkdir returns false when the folder already exists or cannot be made; the result is
        // ignored, so onCreate goes on either way.
        f.mkdir();

        searchField=findViewById(R.id.editText);
        searchButton=findViewById(R.id.button);
        searchButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only literal space characters become '+', so "top hits 2" becomes "top+hits+2";
                // an empty field still starts the next screen, with an empty Query.
                String Query=searchField.getText().toString().replace(" ","+");
                Intent objIntent = new Intent(alwa_pencarian.this,datfar_pencarian_2.class);
                objIntent.putExtra("Query", Query);
                startActivity(objIntent);
                // finish() takes this screen off the back stack, so pressing back on the results
                // screen does not come back here.
                finish();

            }
        });



        downloadButton = findViewById(R.id.button2);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent objIntent = new Intent(alwa_pencarian.this,datfar_download.class);

                // Unlike search, this does not call finish(), so back from the download list
                // returns to this screen.
                startActivity(objIntent);

            }
        });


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
        // Each id is checked in turn and at most one helper runs; ids that match none of them
        // reach only the superclass.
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
        // Reached for every item, handled or not, so the superclass result is what is returned.
        return super.onOptionsItemSelected(item);
    }
    private void shareApp() {
        // Builds the link from getPackageName(), so the shared text follows whatever package the
        // app is installed as.
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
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
                // The market scheme URI is opened by whichever installed app handles it.
                rate.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(rate);
            }
        });
        alertboxRate.setNegativeButton("Not Now",   new DialogInterface.OnClickListener() {

            // Left empty because AlertDialog closes itself on any button click, so this button
            // only closes the dialog.
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        Dialog mDialog = alertboxRate.create();
        mDialog.show();
    }

    private void privacyApp() {
        AlertDialog.Builder alertbox2 = new AlertDialog.Builder(this);
        alertbox2.setTitle("Privacy Policy");

        // Html.fromHtml turns the bold, underline and <br/> tags into styled text before it goes
        // into the dialog.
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
        // The message comes from a string resource, not from inline text as in the other dialogs.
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

    public void onBackPressed() {
        // finish() runs first, and the superclass back handling then runs on the already finishing
        // activity.
        finish();
        super.onBackPressed();
    }
}
