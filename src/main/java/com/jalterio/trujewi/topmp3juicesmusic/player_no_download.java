/*
 * The player is created with the activity, gets its source and starts an asynchronous prepare in
 * onCreate, and is released in onDestroy. Playback begins on its own when preparation ends, and
 * the button then toggles pause and resume.
 */
package com.jalterio.trujewi.topmp3juicesmusic;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

/**
 * Plays a downloaded file: shows the name from "BisaNama" and plays the path from "BisaPlay", with
 * one Play/Pause button. player_download reads its own extras and layout through the same code.
 */
public class player_no_download extends AppCompatActivity {
    /**
     * Default keys and layout. player_download replaces them in its constructor, before onCreate
     * reads them.
     */
    String nameExtra = "BisaNama", sourceExtra = "BisaPlay";
    int layout = R.layout.activity_player_no_download;
    /**
     * One player per activity instance, package-visible; the tests read its state.
     */
    MediaPlayer player = new MediaPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra(nameExtra));
        try {
            // If the source cannot be opened, onCreate returns here, so no Play listener is set
            // and the button does nothing.
            player.setDataSource(getIntent().getStringExtra(sourceExtra));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts without a tap as soon as preparation finishes.
                mp.start();
            }
        });
        // Asynchronous, so that preparing a network stream does not block the main thread. The
        // prepared listener is set first so the callback finds it.
        player.prepareAsync();
        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Frees the native player; the object must not be used after this.
        player.release();
        super.onDestroy();
    }
}
