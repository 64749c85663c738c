/*
 * Builds a VideoView in code as the whole content view, gives it a MediaController and starts
 * playing AppSettings.playLink at once. The link is read only once, in onCreate, so it must
 * already hold the full URL when the activity starts.
 */
package com.galtevik.live.sports.tv.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.galtevik.live.sports.tv.common.AppSettings;

/**
 * Plays the chosen channel's link, with its token, full screen.
 */
public class PlayerScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        // An empty link, the default in AppSettings, still parses to a Uri, so nothing fails here
        // before playback is tried.
        videoView.setVideoURI(Uri.parse(AppSettings.playLink));
        videoView.start();
    }
}
