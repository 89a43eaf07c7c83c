/*
 * Abstract base activity that boots the engine. It goes full-screen in portrait and derives
 * screen-to-design scale factors. It then registers itself, a layout and a GameView with
 * GameEngine, and lets the subclass add scenes. It releases the engine on destroy and swallows the
 * back key while the current scene is blocking.
 */
package com.velsavan.zengine2d;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public abstract class ZSceneActivity extends Activity {

    @Override
	public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // window properties
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                             WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // setup screen size
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Config.screenWidth  = metrics.widthPixels;
        Config.screenHeight = metrics.heightPixels;
        // These must be set before the GameView is built, because its touch matrix reads them; for
        // example, a 1080x1920 screen against 480x800 gives 2.25 and 2.4.
        Config.scaleX = Config.screenWidth  / (float)Config.designWidth;
        Config.scaleY = Config.screenHeight / (float)Config.designHeight;

        // create game view
        GameEngine.setActivity(this);
        GameEngine.setLayout(new RelativeLayout(this));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        GameView gameView = new GameView(this);
        GameEngine.getLayout().addView(gameView, params);
        // Stored before the surface exists, because surfaceCreated starts rendering from this
        // view's holder.
        GameEngine.setGameView(gameView);
        setContentView(GameEngine.getLayout());

        // init scenes
        initScenes();
	}

    @Override
	public final void onDestroy() {
        super.onDestroy();

        // Stops and joins the render thread, then frees scenes, bitmaps and sounds.
        GameEngine.release();
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = false;

		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Log.d("ZEngine", "onKeyBack");

                Scene scene = GameEngine.getSceneManager().getCurrentScene();
                // Back is consumed only when the current scene is blocking; otherwise the default
                // handling runs.
                if(scene.isBlocking()) {
                    returnValue = true;
                }
			break;
		}

        return returnValue ? true:super.onKeyDown(keyCode, event);
    }

    public static void addScene(Scene scene) {
        GameEngine.getSceneManager().addScene(scene);
    }
    /**
     * Subclasses add scenes here. The order of addition sets the indices used by startTransition,
     * and index 0 is shown once the surface is created.
     */
    public abstract void initScenes();
}
