/*
 * A plain holder with public text fields and no logic. duration and original_content_size must
 * hold decimal numbers because the adapters parse them.
 */
package com.jalterio.trujewi.topmp3juicesmusic;

/**
 * One track of the API's reply, as get_data reads it: every value kept as text.
 */
public class string_app {
    public String title, artwork_url, stream_url, duration, likes_count, playback_count, original_content_size;
}
