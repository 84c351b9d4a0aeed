/*
 * Plays a streamed track through player_no_download's code, changing only which extras and layout
 * that code reads. It then adds a button that queues the stream with DownloadManager. The
 * constructor runs before the system calls onCreate, so the base onCreate already reads the keys
 * and layout set here.
 */
package com.jalterio.trujewi.topmp3juicesmusic;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

/**
 * Streams a track of the lists: the title from "Nurul1034ul", the stream URL from "Nurul10351".
 * Download hands the URL to DownloadManager, saved as "<title>.mp3" in the public Download folder.
 */
public class player_download extends player_no_download {

    /**
     * The fields must be set here and not in onCreate, because the base onCreate reads them as its
     * first step.
     */
    public player_download() {
        nameExtra = "Nurul1034ul";
        sourceExtra = "Nurul10351";
        layout = R.layout.activity_player_download;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: the base class sets the content view, without which
        // findViewById(R.id.download) returns null.
        super.onCreate(savedInstanceState);
        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = getIntent().getStringExtra(nameExtra);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(getIntent().getStringExtra(sourceExtra)));
                request.setTitle(title);
                // The title is used as the file name unchanged. A missing title extra gives the
                // name "null.mp3".
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title + ".mp3");
                ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            }
        });
    }
}
