/*
 * A sprite created at the origin that carries a row, a column and a title for a level item.
 * isSameTitle compares the titles of two sprites by value.
 */
package com.daltetia;

import com.velsavan.zengine2d.geometry.Sprite;

/*-[ LevelSprite ]-----------------------------------------------------------------------------------*/

public final class LevelSprite extends Sprite
{
	private int row = 0;
	private int column = 0;
	/**
	 * It starts as an empty string so isSameTitle works before any setTitle call.
	 */
	private String title = "";
	
	public LevelSprite()
	{
		super(0.0f, 0.0f);
	}
	
	public final String getTitle()
	{
		return title;
	}
	
	public final void setRow(final int value)
	{
		row = value;
	}
	
	public final void setTitle(final String title)
	{
		this.title = title;
	}

	public final boolean isSameTitle(final LevelSprite to)
	{
		return title.equals(to.title);
	}

	/*-[ Row ]--*/

	public final int getRow()
	{
		return row;
	}

	/*-[ Column ]--*/

	public final void setColumn(final int value)
	{
		column = value;
	}
	
	public final int getColumn()
	{
		return column;
	}
}
