package com.daltetia;

import android.view.KeyEvent;

import com.daltetia.onepiece.R;
import com.velsavan.zengine2d.ZSceneActivity;

/**
 * The game's Activity: the cover (scene 0), the level select (1) and the game (2).
 */
public final class MainActivity extends ZSceneActivity {

    @Override
    public void initScenes() {
        // a new start in a process that ran the game before
        LevelManager.exiting = false;
        LevelManager.promoDialog = null;

        LevelManager.loadLevels();

        addScene(new TitleScene());
        addScene(new LevelSelectScene());
        addScene(new GameScene());

        LevelManager.initAdWhirl(this, getString(R.string.adwhirl_key));
        LevelManager.startLoader();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LevelManager.showPromo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
