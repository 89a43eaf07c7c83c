/*
 * Sets the moving flag while a page toggle animates, which blocks arrow taps. At the end it
 * disables the next page and clears the flag.
 */
package com.daltetia;

import com.velsavan.zengine2d.event.AnimationListener;

final class ToggleListener implements AnimationListener
{
	private LevelSelectScene owner = null;
	ToggleListener(LevelSelectScene owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onStart()
	{
		owner.moving = true;
	}

	@Override
	public final void onEnd()
	{
		owner.nextPage.setEnabled(false);
		owner.moving = false;
	}
}
