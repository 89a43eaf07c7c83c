package com.daltetia;

import com.velsavan.zengine2d.geometry.Sprite;

/*-[ LevelSprite ]-----------------------------------------------------------------------------------*/

public final class LevelSprite extends Sprite
{
	private int slot = 0;
	private int rank = 0;
	private String title = "";
	
	public LevelSprite()
	{
		super(0.0f, 0.0f);
	}
	
	public final String getTitle()
	{
		return title;
	}
	
	public final void setSlot(final int value)
	{
		slot = value;
	}
	
	public final void setTitle(final String title)
	{
		this.title = title;
	}

	public final boolean isSameTitle(final LevelSprite to)
	{
		return title.equals(to.title);
	}

	/*-[ Slot ]--*/

	public final int getSlot()
	{
		return slot;
	}

	/*-[ Rank ]--*/

	public final void setRank(final int value)
	{
		rank = value;
	}
	
	public final int getRank()
	{
		return rank;
	}
}
