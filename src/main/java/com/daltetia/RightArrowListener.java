/*
 * Handles the scene's right arrow. A press shows a highlighted texture, and a confirmed tap
 * restores the normal one and slides to the next page unless the scene is moving or paused.
 */
package com.daltetia;

import android.graphics.Matrix;

import com.velsavan.zengine2d.Behavior;
import com.velsavan.zengine2d.geometry.SceneNode;
import com.velsavan.zengine2d.graphics.Texture;

final class RightArrowListener extends Behavior
{
	private LevelSelectScene owner = null;
	
	RightArrowListener(LevelSelectScene owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean onSingleTapConfirmed()
	{
		owner.rightArrow.setTexture(Texture.load("level_arrow_right.png"));
			
		if (!owner.moving && !owner.paused) owner.slideNext();
		return false;
	}
	
	@Override
	public final boolean onDown(SceneNode source)
	{
		// No separate right highlight is loaded; the left highlight is mirrored by scaling x by
		// -1.
		final Matrix flipMatrix = new Matrix();
		flipMatrix.setScale(-1, 1);	//	Horizontal Flip
		owner.rightArrow.setTexture(Texture.load("level_arrow_left_hl.png").transform(flipMatrix));
		
		return true;
	}
}
