package com.velsavan.zengine2d;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

/**
 * Provides music and sound effect playback support.
 */
public final class SoundManager {
    private SoundPool soundPool ;
    private MediaPlayer music;
    private HashMap soundIds;
    /**
     * Called when the music finishes; set under this object's lock.
     */
    Runnable listener;

    /**
     * Creates an instance of SoundManager.
     */
    public SoundManager() {
        listener = null;
        music = new MediaPlayer();
        // At most 30 sounds play at once, all on the music stream.
        soundPool = new SoundPool( 30, AudioManager.STREAM_MUSIC, 100 ); // Standard implementation. 30 sounds max.
        soundIds = new HashMap();

        music.setOnCompletionListener(new SoundCompletionListener(this));
    }

    /**
     * Plays a music file asset
     * @param assetFileName Name of the asset to play.
     * @note Only one music file can be played at a time.
     */
    public final void playMusic(String assetFileName) {
        // Any current track stops before the new one loads, even if the asset then fails to open.
        if(music.isPlaying()) {
            music.stop();
        }

        AssetFileDescriptor fd = GameEngine.openAssetDescriptor(assetFileName);
        if(fd != null) {
            // reset returns the player to idle so that a new data source can be set.
            music.reset(); // resets the mediaplayer

            try {
                music.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                // The descriptor is closed right after setDataSource, before prepare.
                fd.close();
                // prepare is synchronous and blocks until the track is ready.
                music.prepare();
            }
            catch(IOException ex) {
                // On failure the descriptor is closed, close errors are ignored, and no music
                // plays.
                closeDescriptor(fd);
                music.stop();
                return;
            }
            music.setLooping(false);
            music.start();
        }
    }

    /**
     * Loads a sound effect.
     * @param soundPathName Name of the file to load.
     */
    public final int loadSound(String soundPathName ) {
        int sound = -1;

        // Each path is loaded once and its pool id cached; a failed open caches nothing and
        // returns -1.
        if(!soundIds.containsKey(soundPathName)) {
            AssetFileDescriptor fd = GameEngine.openAssetDescriptor(soundPathName);
            if(fd != null) {
                // SoundPool loads asynchronously, so a play right after the first load may be
                // silent.
                sound = soundPool.load(fd, 0);
                closeDescriptor(fd);
                soundIds.put(soundPathName, sound);
            }
        }
        else {
            sound = (Integer)soundIds.get(soundPathName);
        }
        return sound;
    }

    private static void closeDescriptor(AssetFileDescriptor fd) {
        try {
            fd.close();
        }
        catch(IOException ex) {
        }
    }

    /**
     * Pauses the music if it is playing.
     */
    public final void pauseMusic() {
        if(music.isPlaying()) {
            music.pause();
        }
    }

    /**
     * Sets a listener object which will be called when the music finished
     * playing.
     */
    public final void setListener(Runnable listener) {
        synchronized(this) {
            this.listener = listener;
        }
    }

    public final void resumeMusic() {
        if(!music.isPlaying()) {
            music.start();
        }
    }

    /**
     * Plays a sound effect, loading it through loadSound() first if needed.
     */
    public final void playSound(String soundPathName) {
        int soundId = loadSound(soundPathName);
        if(soundId != -1) {
            // Full volume on both channels, priority 0, no loop, normal rate.
            soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    /**
     * Checks if a music file is currently playing.
     * @return True if a music file is currently playing other wise false.
     */
    public final boolean isMusicPlaying() {
        return music.isPlaying();
    }


    /**
     * Releases all memory used by this class.
     */
    public final void release() {
        // This manager cannot be used after release; GameEngine clears its reference so a new one
        // is created next time.
        music.stop();
        music.release();
        soundPool.release();
    }
}
