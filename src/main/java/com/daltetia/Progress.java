/*
 * A serializable save record for each user: the current level index and the ordered list of
 * LevelInfo2 entries, which LevelManager fills and changes in place through getLevels.
 */
package com.daltetia;

import java.io.Serializable;
import java.util.LinkedList;

/*-[ Progress ]----------------------------------------------------------------------------------*/

public final class Progress implements Serializable
{
	private int currentIndex = 0;
	private LinkedList levels = null;
	
	public Progress()
	{
		levels = new LinkedList();
	}
	
	public final int getCurrentIndex()
	{
		return currentIndex;
	}
	
	public final void setCurrentIndex(final int value)
	{
		currentIndex = value;
	}
	
	public final LinkedList getLevels()
	{
		return levels;
	}
}
