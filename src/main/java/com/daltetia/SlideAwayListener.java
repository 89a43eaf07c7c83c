/*
 * Sets the scene's paused flag while a slide-away animation runs. At the end it moves the current
 * page to (0, 216) and clears the flag.
 */
package com.daltetia;

import com.velsavan.zengine2d.event.AnimationListener;

/*-[ MoveTo ]----------------------------------------------------------------------------------*/

final class SlideAwayListener implements AnimationListener
{
	private LevelSelectScene owner = null;
	
	SlideAwayListener(LevelSelectScene owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onStart()
	{
		owner.paused = true;
	}

	@Override
	public final void onEnd()
	{
    	owner.currentPage.moveTo(0.0f, 216.0f);
    	owner.paused = false;
	}
}
