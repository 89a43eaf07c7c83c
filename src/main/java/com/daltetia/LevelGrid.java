/*
 * Fills a three-by-three grid of level tiles for one page of level select. Each tile is created on
 * first use and loaded from nine consecutive saved levels starting at the page index; refresh
 * reapplies that index so lock and progress changes appear.
 */
package com.daltetia;

import com.velsavan.zengine2d.Shape;
import com.velsavan.zengine2d.render.Renderer;

public final class LevelGrid extends Shape
{
	private LevelTile[][] cells = null;
	
	private int index = 0;
	
	public LevelGrid()
	{
    	super(216.0f);

		cells = new LevelTile[3][3];
    	
    	for (int i=0; i<cells.length; i++)
    	{
			for (int j=0; j<cells[i].length; j++)
			{
				cells[i][j] = null;
			}
    	}
    	
    	index = 0;
	}
	
	public final int getIndex()
	{
		return index;
	}

	public final void setIndex(final int value)
	{
		index = value;
		
		int levelIndex = index - 1;
		
		for (int i=0; i<cells.length; i++)
		{
			for (int j=0; j<cells[i].length; j++)
			{
	    		LevelTile gridTile = cells[i][j];
	    		if (gridTile == null)
	    		{
	    			// Rows sit 138 apart and columns 133 apart, so row 1, column 2 lands at y 148,
	    			// x 346.
	    			float y = (i == 0) ? 10.0f : (10 + i*78.0f + 60*i);
	    			float x = (j == 0) ? 80.0f : (80 + j*78.0f + 55*j);
	    			
	    					gridTile = new LevelTile(x, y);
	    					gridTile.setSize(78.0f, 78.0f);
	    					cells[i][j] = gridTile;
	    					addChild(gridTile);
	    		}
	    		// Tiles are hidden first so cells past the end of the list stay invisible, since
	    		// getNextLevel then returns null.
	    		gridTile.setVisible(false);
	    		
	    		// levelIndex starts one below index because getNextLevel returns the entry after
	    		// its argument. The post-increment then makes it equal the shown position, so page
	    		// index 9 shows positions 9 through 17.
	    		LevelInfo2 levelInfo = LevelManager.getNextLevel(levelIndex++);
	    		if (levelInfo != null)
	    		{
	    			gridTile.setVisible(true);
	        		gridTile.setIndex(levelIndex);
	    			if (levelInfo.getStatus() == LevelStatus.Locked)
	    			{
	    				gridTile.setLocked(true);
	    				gridTile.setProgress(0);
	    			}
	    			else
	    			{
	    				gridTile.setLocked(false);
		    			gridTile.setCount(levelInfo.getId());
	    				gridTile.setProgress(levelInfo.currentRank());
	    			}
	    		}
			}
    	}
	}
	
	public final void refresh()
	{
		setIndex(index);
	}

	@Override
	public final void draw(Renderer renderer)
	{
	}
}
