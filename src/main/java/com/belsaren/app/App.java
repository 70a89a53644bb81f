package com.belsaren.app;

import android.media.MediaPlayer;

import com.belsaren.GSBApplication;
import com.google.gson.Gson;

/**
 * The app's one Application (declared in the manifest). It extends GSBApplication, so the casts
 * to GSBApplication and BaseApplication in the code hold.
 */
public class App extends GSBApplication {

    private static App instance;
    private static final Gson gson = new Gson();
    private MediaPlayer mediaPlayer;

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    public static App getInstance() {
        return instance;
    }

    public static Gson getGson() {
        return gson;
    }

    /** One player shared by the web pages' audio calls. */
    public MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }
}
