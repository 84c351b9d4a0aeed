/*
 * Fetches up to 100 tracks of one fixed genre from the track web API and lists them, then opens
 * the player screen for the row the user taps. onCreate attaches an empty adapter to the list,
 * hands the request address to handler_connection and then shows a loading dialog. The reply comes
 * back through get_data, which fills dataparse, refreshes the list and closes the dialog. A row
 * tap passes that row's displayed name and code text on as intent extras. The options menu offers
 * sharing, rating, info dialogs and a store link, and both the back key and the search button lead
 * to the search screen.
 */
package com.jalterio.trujewi.topmp3juicesmusic;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing handler_connection.Nurul1037 lets the download helper, built with this activity,
 * hand its reply back through get_data.
 */
public class datfar_pencarian extends AppCompatActivity implements handler_connection.Nurul1037 {

    // Buat Variable
    public ListView list;
    public adapter_satu adapter;
    /**
     * Holds the parsed tracks in reply order. get_data only appends and never clears, so a second
     * reply would be added after the rows of the first.
     */
    public final ArrayList<string_app> dataparse = new ArrayList<>();
    /**
     * Shared by onCreate and get_data. Because it is cancelable, the user may close it with back
     * before the reply arrives, which is why get_data checks isShowing before dismissing.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // ID (Client ID Apps)
        String NurulId = getString(R.string.C18).replace("636C69656E745F", "");

        // Button Search
        FloatingActionButton fab = findViewById(R.id.fab);
        // Opens the search screen and finishes this one, so this list is not left beneath it on
        // the back stack.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent searcho = new Intent(datfar_pencarian.this, alwa_pencarian.class);
                startActivity(searcho);
                finish();
            }
        });

        //Admob
        AdView mAdView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Get List Data
        list = findViewById(R.id.list);
        adapter = new adapter_satu(this);
        // The adapter is bound before the request is sent, so the list already has it when
        // get_data calls notifyDataSetChanged.
        list.setAdapter(adapter);
        handler_connection download_data = new handler_connection(this);
        // The genre is fixed in the address, and limit=100 caps the reply at 100 tracks.
        download_data.download_data_from_link("https://api.soundcloud.com/tracks.json?genres=dangdut&"+NurulId+"&limit=100");

        // Loading animation
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading, please wait");
        // Shown right after the request is started. get_data dismisses it once the reply is
        // read, whole or in part.
        dialog.show();
        dialog.setCancelable(true);

        // Start Action To Lancing
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                // Get data the following position in the list
                String Nurul1034ulLagu = ((TextView)convertView.findViewById(R.id.name)).getText().toString();
                TextView txcode = convertView.findViewById(R.id.code);
                String uriNurul1035 = txcode.getText().toString();
                // Initializing a new intent to open the next activity
                Intent objIntent = new Intent(datfar_pencarian.this, player_download.class);
                // Put the List Data info the next Activity
                objIntent.putExtra("Nurul1034ul",Nurul1034ulLagu);
                // The title and code travel under these exact key strings, so anything reading
                // this intent has to use the same keys.
                objIntent.putExtra("Nurul10351", uriNurul1035);
                // Start the next Activity
                startActivity(objIntent);
            }
        });
    }

    @Override
    public void get_data(String String_data) {
        try {
            // The whole reply must be a JSON array. Anything else, such as an error object, throws
            // here, and the catch runs with no rows added.
            JSONArray data_array = new JSONArray(String_data);
            for (int i = 0; i < data_array.length(); i++) {
                // Each element is turned back into text and parsed again as an object, so an
                // element that is not an object throws.
                JSONObject obj = new JSONObject(data_array.get(i).toString());
                string_app add = new string_app();
                // getString throws when a key is missing, which ends the loop at that element.
                // Example: if element 40 of a 100-track reply lacks stream_url, elements 0 to 39
                // stay (40 rows) and the catch runs. Numeric fields come back as text, so a
                // duration of 215000 becomes "215000".
                add.title = obj.getString("title");
                add.artwork_url = obj.getString("artwork_url");
                add.stream_url = obj.getString("stream_url");
                add.duration = obj.getString("duration");
                add.likes_count = obj.getString("likes_count");
                add.playback_count = obj.getString("playback_count");
                add.original_content_size = obj.getString("original_content_size");
                dataparse.add(add);
            }
            // For an empty array the loop runs zero times, the list refreshes with no rows, and
            // the dialog closes with no message.
            adapter.notifyDataSetChanged();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (JSONException e) {
            // On a parse failure, the tracks added before the bad one are shown, the loading
            // dialog is closed and a message tells of the failure.
            e.printStackTrace();
            adapter.notifyDataSetChanged();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Toast.makeText(this, "Some tracks could not be read", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        if (item.getItemId() == R.id.shared) {
            // Apps Invite To Friend with SMS or Email
            shareApp();
        }
        else if (item.getItemId()== R.id.soundcloud_music){
            // get Soundcloud to you Smartphone or Tablet
            getSoundcloud();
        }
        else if(item.getItemId()== R.id.about){
            // Apps about
            aboutApp();
        }
        else if (item.getItemId()== R.id.rated){
            // Apps Review with Star Rating Score
            rateApps();
        }
        else if (item.getItemId()==R.id.privacy){
            //Apps Privacy Policy
            privacyApp();
        }
        // Handled items still fall through to the superclass, and its result is returned instead
        // of true.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends this app's own store page address, built from its package name, as plain text through
     * a chooser.
     */
    private void shareApp() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getPackageName());
        startActivity(Intent.createChooser(share, "Share App Via"));
    }

    private void rateApps() {
        AlertDialog.Builder alertboxRate = new AlertDialog.Builder(this);
        alertboxRate.setTitle("Give Star & Comment");
        alertboxRate.setMessage("Please give your star rating and comment for this apps....!");
        alertboxRate.setPositiveButton("Ok",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent rate = new Intent(Intent.ACTION_VIEW);
                // market: address for this package, started directly without a chooser.
                rate.setData(Uri.parse("market://details?id="+getPackageName()));
                startActivity(rate);
            }
        });
        alertboxRate.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        Dialog mDialog = alertboxRate.create();
        mDialog.show();
    }

    private void privacyApp() {
        AlertDialog.Builder alertbox2 = new AlertDialog.Builder(this);
        alertbox2.setTitle("Privacy Policy");
        // Html.fromHtml turns the tags into bold, underlined text and line breaks in the dialog
        // body.
        alertbox2.setMessage(Html.fromHtml("<html><b>1.</b> Our policy is not to collect or store any personal information about the users of our Android Applications.<br/><br/>" +
                "<b>2.</b> Our Applications do not collect and send any personal information to us.<br/><br/>" +
                "<b>3.</b> Our <u>free to use</u> Applications may display <u>admob, by Google</u> banner advertising. Our applications link to the admob advertising service, using their application interface. The collection and use of personal data by the admob service is covered by the <u>admob, by Google</u> privacy policy.  Please see their privacy policy (http://www.admob.com/home/privacy). Our Applications link with the admob service making use of a minimal interface that permits the display of banner advertising. Our Applications do not provide any of your personal information to the admob service (e.g. we do not tell admob anything about you, to enable them to target advertising based on your profile). Our applications include access permissions (e.g. internet access) in order to display the admob advertising.<br/><br/>" +
                "<b>4.</b> We have access to limited and anonymous statistical information about the use of our Applications from Google Play and admob by Google.<br/><br/>" +
                "<b>5.</b> We may store and use for business purposes any information that is received by email, etc. We will manage this information in accordance with the ID Data Protection Act and ID law.</html>"));
        alertbox2.setNeutralButton("Ok",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        Dialog mDialog = alertbox2.create();
        mDialog.show();
    }

    private void aboutApp() {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setTitle("About");
        // Uses a string resource rather than inline text.
        alertbox.setMessage(R.string.app_about);
        alertbox.setNeutralButton("Ok",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        Dialog mDialog = alertbox.create();
        mDialog.show();
    }

    private void getSoundcloud() {
        Intent soundcloud = new Intent(Intent.ACTION_VIEW);
        // Opens the streaming service's own app page in the store with ACTION_VIEW.
        soundcloud.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.soundcloud.android"));
        startActivity(soundcloud);
    }

    // Back to previous activity
    @Override
    public void onBackPressed() {

        // The search screen is started before this one finishes, so back leads to search rather
        // than to whatever opened this list.
        Intent intent = new Intent(this, alwa_pencarian.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }
}
