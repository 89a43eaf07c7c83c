/*
 * Handles the scene's left arrow. A press shows the highlighted texture, and a confirmed tap
 * restores the normal texture and slides to the previous page unless the scene is moving or
 * paused.
 */
package com.daltetia;

import com.velsavan.zengine2d.Behavior;
import com.velsavan.zengine2d.geometry.SceneNode;
import com.velsavan.zengine2d.graphics.Texture;

final class LeftArrowListener extends Behavior
{
	private LevelSelectScene owner = null;
	
	LeftArrowListener(LevelSelectScene owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean onSingleTapConfirmed()
	{
		owner.leftArrow.setTexture(Texture.load("level_arrow_left.png"));
			
		if (!owner.moving && !owner.paused) owner.slidePrevious();
		return false;
	}
	
	@Override
	public final boolean onDown(SceneNode source)
	{
		owner.leftArrow.setTexture(Texture.load("level_arrow_left_hl.png"));
		
		return true;
	}
}
