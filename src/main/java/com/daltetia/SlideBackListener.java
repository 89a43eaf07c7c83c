/*
 * For a slide-back animation, clears the scene's paused flag at the start and again at the end,
 * after moving the current page to (0, 216).
 */
package com.daltetia;

import com.velsavan.zengine2d.event.AnimationListener;

final class SlideBackListener implements AnimationListener
{
	private LevelSelectScene owner = null;
	SlideBackListener(LevelSelectScene owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onStart()
	{
		owner.paused = false;
	}

	@Override
	public final void onEnd()
	{
		owner.currentPage.moveTo(0.0f, 216.0f);
		owner.paused = false;
	}
}
