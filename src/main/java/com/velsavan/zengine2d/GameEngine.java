package com.velsavan.zengine2d;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velsavan.zengine2d.graphics.Texture;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static facade over one lazily created instance that holds the activity, view, render thread and
 * managers.
 */
public final class GameEngine {
    // static fields
    private static GameEngine instance = null; ///< Holds the only instance of this class which can be created.

    // member fields
    private RelativeLayout   layout;               ///< Android layout that holds this application's views.
    private SceneManager     sceneManager;         ///< Scene manager.
    private ZSceneActivity   activity;             ///< This application's activity.
    private RenderThread     renderThread;         ///< This application's render thread.
    private GameView         gameView;             ///< This application's game view.
    private Thread           thread;               ///< A thread object which contains the render thread.
    private ImageManager     imageManager;         ///< This application's image manager.
    private SoundManager     soundManager;         ///< This application's sound manager.

    /**
     * Creates this class.
     */
    private GameEngine() {
        layout        = null;
        sceneManager  = null;
        activity      = null;
        renderThread  = null;
        gameView      = null;
        thread        = null;
        imageManager  = null;
        soundManager  = null;
    }

    /**
     * Gets the activity.
     */
    public final static Activity getActivity() {
        // Returns null before setActivity and after release.
        return getInstance().activity;
    }
    protected final static void setLayout(RelativeLayout layout) {
        getInstance().layout = layout;
    }

    /**
     * Sets the application's activity.
     */
    protected final static void setActivity(ZSceneActivity activity) {
        getInstance().activity = activity;
    }

    /**
     * Sets the application's game view.
     */
    protected final static void setGameView(GameView gameView) {
        getInstance().gameView = gameView;
    }

    /**
     * Creates a toast message.
     */
    public final static void showToast(String message) {
        // Requires an activity; before setActivity or after release this throws
        // NullPointerException.
        Toast toast = Toast.makeText(getInstance().activity.getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Set running
     */
    public static void setRenderRunning(boolean running) {
        // Valid only while a render thread exists, between startRender and stopRender.
        getInstance().renderThread.setPaused(!running);
    }

    /**
     * Sets the wallpaper.
     * @return True on success, else false.
     */
    public static boolean setWallpaper(Texture texture) {
        // Any IOException from the wallpaper service is reported as false.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getInstance().activity);
        try {
            wallpaperManager.setBitmap(texture.getBitmap());
            return true;
        }
        catch(IOException e) {
            return false;
        }
    }

    /**
     * Gets the sound manager.
     * @return The sound manager.
     */
    public final static SoundManager getSoundManager() {
        // Created on first use; after release the next call creates a fresh manager.
        if(getInstance().soundManager == null) {
            getInstance().soundManager = new SoundManager();
        }
        return getInstance().soundManager;
    }

    /**
     * Deletes a file.
     * @returns True if working, else false
     */
    public final static boolean deleteFile(String filename) {
        return getInstance().activity.deleteFile(filename);
    }

    /**
     * Gets the image manager.
     * @return The image manager.
     */
    public final static ImageManager getImageManager() {
        if(getInstance().imageManager == null) {
            getInstance().imageManager = new ImageManager();
        }
        return getInstance().imageManager;
    }

    /**
     * Opens a file for writing.
     * @returns A file handle, or null on error.
     */
    public final static OutputStream openOutput(String filename) {
        FileOutputStream returnValue = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name instead of appending.
            returnValue = getInstance().activity.openFileOutput(filename, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            return null;
        }
        return returnValue;
    }

     /**
     * Opens a file for reading.
     * @returns A file handle, or null on error.
     */
    public final static InputStream openInput(String filename) {
        FileInputStream returnValue = null;
        try {
            // A missing file gives null rather than an exception.
            returnValue = getInstance().activity.openFileInput(filename);
        } catch (FileNotFoundException e) {
            return null;
        }
        return returnValue;
    }
    
    /**
     * Releases all game resources.
     */
    protected static void release() {
        // The render thread is stopped and joined first so it no longer draws scenes or bitmaps
        // that are freed below.
        stopRender();

        // Requires that getSceneManager has run at least once; otherwise sceneManager is null
        // here.
        getInstance().sceneManager.dispose();
        // These getters create a manager if none exists, so both calls always have an object.
        getImageManager().clearAll();
        getSoundManager().release();

        // release the game engine instance
        getInstance().layout         = null;
        // Clearing every field lets a later onCreate start from an empty engine; the instance
        // itself is kept.
        getInstance().sceneManager   = null;
        getInstance().activity       = null;
        getInstance().renderThread   = null;
        getInstance().gameView       = null;
        getInstance().thread         = null;
        getInstance().imageManager   = null;
        getInstance().soundManager   = null;
    }

    /**
     * Gets information about the package.
     * @returns PackageInfo for this package.
     */
    public final static PackageInfo getPackageInfo() {
        PackageInfo returnValue = null;
        try
        {
            // Flags 0 request no extra package details; a missing package name yields null.
            returnValue = getInstance().activity.getPackageManager().getPackageInfo(getInstance().activity.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException nnf)
        {
        }
        return returnValue;
    }

    /**
     * Gets a list of all the files in this package.
     * @returns An array of file names in this package.
     */
    public final static String[] listFiles() {
        return getInstance().activity.fileList();
    }
    
    public final static String[] listAssets(String assetName) {
        String[] returnArray = null;
        try
        {
            // Any exception while listing yields null, not an empty array.
            returnArray = getInstance().activity.getAssets().list(assetName);
        }
        catch (Exception e)
        {
        }
        return returnArray;
    }
    
    /**
     * Opens an asset for reading, such as a bitmap, music file, or some other data file.
     * @returns An input stream handle for this asset, or null on error.
     */
    public final static InputStream openAsset(String assetName) {
        InputStream returnValue = null;
        try
        {
            // The caller owns the returned stream and must close it.
            returnValue = getInstance().activity.getAssets().open(assetName);
        }
        catch (IOException e)
        {
        }
        return returnValue;
    }

    /**
     * Start the rendering thread.
     */
    protected static void startRender()
    {
        // An existing runnable and thread are reused; stopRender clears both, so each new surface
        // gets fresh ones.
        if(getInstance().renderThread == null)
        {
            getInstance().renderThread = new RenderThread(getInstance().gameView.getHolder());
        }

        if(getInstance().thread == null)
        {
            getInstance().thread = new Thread(getInstance().renderThread);
        }
        // A Thread can be started only once, so a second call without stopRender throws
        // IllegalThreadStateException.
        getInstance().thread.start();
    }

    /**
     * Stop the rendering thread.
     */
    protected static void stopRender()
    {
        if(getInstance().renderThread != null)
        {
            // Signal the loop to end, then wait for its current frame to finish.
            getInstance().renderThread.stop();
        }

        if(getInstance().thread != null)
        {
            try
            {
                // If interrupted, the wait is abandoned and the references are cleared anyway.
                getInstance().thread.join();
            }
            catch(InterruptedException ex)
            {
            }
        }

        getInstance().thread       = null;
        getInstance().renderThread = null;
    }

    /**
     * Opens a file descriptor for an asset.
     * @returns The descriptor, or null on error.
     */
    public final static AssetFileDescriptor openAssetDescriptor(String assetName) {
        AssetFileDescriptor returnValue = null;
        try
        {
            // openFd works only for assets stored uncompressed in the package; other assets give
            // null here.
            returnValue = getInstance().activity.getAssets().openFd(assetName);
        }
        catch (IOException e)
        {
        }
        return returnValue;
    }

    /**
     * Gets the scene manager.
     */
    public final static SceneManager getSceneManager() {
        // The constructor sizes the back buffer from Config, so the design size must be final
        // before the first call.
        if(getInstance().sceneManager == null) {
            getInstance().sceneManager = new SceneManager();
        }
        return getInstance().sceneManager;
    }

    /**
     * Gets the layout.
     */
    public final static RelativeLayout getLayout() {
        return getInstance().layout;
    }

    /**
     * Creates a GameEngine instance or returns the only instance of this class.
     */
    private static GameEngine getInstance() {
        // Created by the first static call; release clears its fields but keeps this object.
        if(instance == null) {
            instance = new GameEngine();
        }
        return instance;
    }
}
