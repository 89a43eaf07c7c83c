/*
 * Handles two message codes on the thread that owns this Handler. Code 1 publishes the PromoInfo
 * carried in obj to LevelManager under its lock. Code 2 waits 100 ms, then starts the loader
 * unless the app is exiting.
 */
package com.daltetia;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			synchronized(LevelManager.promoLock) {
				LevelManager.promo = (PromoInfo)msg.obj;
				if(LevelManager.promo != null)
					LevelManager.promo.clearModified();
			}
			break;
		case 2:
			try {
				Thread.sleep(100L);
			}
			catch(InterruptedException e) {}
			// start the loader unless the app is exiting
			synchronized(LevelManager.exitLock) {
				if(!LevelManager.exiting)
					LevelManager.startLoader();
			}
			break;
		default:
			super.handleMessage(msg);
		}
	}

}
