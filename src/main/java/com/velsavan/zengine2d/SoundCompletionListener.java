/*
 * Bridges MediaPlayer completion to the SoundManager's listener Runnable, which runs while holding
 * the SoundManager's lock, so code locking the same object cannot swap it mid-call.
 */
package com.velsavan.zengine2d;

import android.media.MediaPlayer;

final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
	private SoundManager sound = null;
	
	SoundCompletionListener(final SoundManager sound) {
		this.sound = sound;
	}
	
	@Override
	public final void onCompletion(final MediaPlayer mediaPlayer) {
		synchronized (sound) {
			if (sound.listener != null) {
				sound.listener.run();
			}
		}
	}
}
