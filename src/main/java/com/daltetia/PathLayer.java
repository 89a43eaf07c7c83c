/*
 * Builds the animated connector graphics for a path of LevelSprite cells. The constructor loads
 * line and corner textures once and derives each rotated and mirrored variant with an android
 * Matrix. layoutPath walks the path and, for each interior cell, picks a straight line or a corner
 * texture from the directions the path enters and leaves that cell. A cell just outside the grid
 * is first resized and moved next to its predecessor. Each connector becomes an AnimatedSprite
 * child of this node; draw paints nothing itself, and the connectors are played only after the
 * whole path is laid out.
 */
package com.daltetia;

import android.graphics.Matrix;

import com.velsavan.zengine2d.geometry.AnimatedSprite;
import com.velsavan.zengine2d.geometry.SceneNode;
import com.velsavan.zengine2d.graphics.Texture;
import com.velsavan.zengine2d.render.Renderer;

import java.util.Iterator;
import java.util.LinkedList;

public final class PathLayer extends SceneNode {
	
	// line and corners
	private Texture lineTex1 = Texture.load("flash/line1.png");
	private Texture lineTex2 = Texture.load("flash/line2.png");
	private Texture lineTex3 = Texture.load("flash/line3.png");
	/**
	 * Line textures turned 90 degrees; layoutPath uses them for horizontal segments and the
	 * unrotated ones for vertical segments.
	 */
	private Texture lineTex1Rot;
	private Texture lineTex2Rot;
	private Texture lineTex3Rot;

	/**
	 * cornerBlue textures mark turns inside the grid on 39 by 39 sprites. cornerSmall textures
	 * mark turns through a cell just outside the grid, on 19 by 39 sprites, or on 39 by 19 sprites
	 * with the Rot variants.
	 */
	private Texture cornerBlue1;
	private Texture cornerBlue2;
	private Texture cornerBlue3;
	/**
	 * Each Def field is assigned the very same Texture object as its plain counterpart. layoutPath
	 * reads the Def fields where the path enters a cell vertically and the plain fields where it
	 * enters horizontally, so both names draw the same image.
	 */
	private Texture cornerBlue1Def;
	private Texture cornerBlue2Def;
	private Texture cornerBlue3Def;
	private Texture cornerSmall1;
	private Texture cornerSmall2;
	private Texture cornerSmall3;
	private Texture cornerSmall1Rot;
	private Texture cornerSmall2Rot;
	private Texture cornerSmall3Rot;

	/**
	 * Mirrored copies: FlipV textures come from a scale of (1, -1), FlipH from (-1, 1) and FlipHV
	 * from (-1, -1). The scale is applied to the base texture, or, for the RotFlip variants, to
	 * the already rotated small corner.
	 */
	private Texture cornerBlue1FlipV;
	private Texture cornerBlue2FlipV;
	private Texture cornerBlue3FlipV;
	private Texture cornerBlue1FlipVDef;
	private Texture cornerBlue2FlipVDef;
	private Texture cornerBlue3FlipVDef;
	private Texture cornerSmall1FlipV;
	private Texture cornerSmall2FlipV;
	private Texture cornerSmall3FlipV;
	private Texture cornerSmall1RotFlipV;
	private Texture cornerSmall2RotFlipV;
	private Texture cornerSmall3RotFlipV;

	private Texture cornerBlue1FlipH;
	private Texture cornerBlue2FlipH;
	private Texture cornerBlue3FlipH;
	private Texture cornerBlue1FlipHDef;
	private Texture cornerBlue2FlipHDef;
	private Texture cornerBlue3FlipHDef;
	private Texture cornerSmall1FlipH;
	private Texture cornerSmall2FlipH;
	private Texture cornerSmall3FlipH;
	private Texture cornerSmall1RotFlipH;
	private Texture cornerSmall2RotFlipH;
	private Texture cornerSmall3RotFlipH;

	private Texture cornerBlue1FlipHV;
	private Texture cornerBlue2FlipHV;
	private Texture cornerBlue3FlipHV;
	private Texture cornerBlue1FlipHVDef;
	private Texture cornerBlue2FlipHVDef;
	private Texture cornerBlue3FlipHVDef;
	private Texture cornerSmall1FlipHV;
	private Texture cornerSmall2FlipHV;
	private Texture cornerSmall3FlipHV;
	private Texture cornerSmall1RotFlipHV;
	private Texture cornerSmall2RotFlipHV;
	private Texture cornerSmall3RotFlipHV;

	public PathLayer() {
		super(0.0f,95.0f);
		// One Matrix is reused for every derivation: first it holds only the 90 degree rotation,
		// then it is reset and set to each mirror scale in turn.
		Matrix mat = new Matrix();
		mat.postRotate(90.0f);
		lineTex1Rot = lineTex1.transform(mat);
		lineTex2Rot = lineTex2.transform(mat);
		lineTex3Rot = lineTex3.transform(mat);

		cornerBlue1 = Texture.load("flash/cb1.png");
		cornerBlue2 = Texture.load("flash/cb2.png");
		cornerBlue3 = Texture.load("flash/cb3.png");
		cornerBlue1Def = cornerBlue1;
		cornerBlue2Def = cornerBlue2;
		cornerBlue3Def = cornerBlue3;
		cornerSmall1 = Texture.load("flash/cs1.png");
		cornerSmall2 = Texture.load("flash/cs2.png");
		cornerSmall3 = Texture.load("flash/cs3.png");
		cornerSmall1Rot = cornerSmall1.transform(mat);
		cornerSmall2Rot = cornerSmall2.transform(mat);
		cornerSmall3Rot = cornerSmall3.transform(mat);
		
		mat.reset();
		mat.setScale(1.0f,-1.0f);
		cornerBlue1FlipV = cornerBlue1.transform(mat);
		cornerBlue2FlipV = cornerBlue2.transform(mat);
		cornerBlue3FlipV = cornerBlue3.transform(mat);
		cornerBlue1FlipVDef = cornerBlue1FlipV;
		cornerBlue2FlipVDef = cornerBlue2FlipV;
		cornerBlue3FlipVDef = cornerBlue3FlipV;
		cornerSmall1FlipV = cornerSmall1.transform(mat);
		cornerSmall2FlipV = cornerSmall2.transform(mat);
		cornerSmall3FlipV = cornerSmall3.transform(mat);
		// These are built from the rotated textures, not the originals, so they combine the 90
		// degree turn with the vertical mirror.
		cornerSmall1RotFlipV = cornerSmall1Rot.transform(mat);
		cornerSmall2RotFlipV = cornerSmall2Rot.transform(mat);
		cornerSmall3RotFlipV = cornerSmall3Rot.transform(mat);

		mat.reset();
		mat.setScale(-1.0f,1.0f);
		cornerBlue1FlipH = cornerBlue1.transform(mat);
		cornerBlue2FlipH = cornerBlue2.transform(mat);
		cornerBlue3FlipH = cornerBlue3.transform(mat);
		cornerBlue1FlipHDef = cornerBlue1FlipH;
		cornerBlue2FlipHDef = cornerBlue2FlipH;
		cornerBlue3FlipHDef = cornerBlue3FlipH;
		cornerSmall1FlipH = cornerSmall1.transform(mat);
		cornerSmall2FlipH = cornerSmall2.transform(mat);
		cornerSmall3FlipH = cornerSmall3.transform(mat);
		cornerSmall1RotFlipH = cornerSmall1Rot.transform(mat);
		cornerSmall2RotFlipH = cornerSmall2Rot.transform(mat);
		cornerSmall3RotFlipH = cornerSmall3Rot.transform(mat);

		mat.reset();
		mat.setScale(-1.0f,-1.0f);
		cornerBlue1FlipHV = cornerBlue1.transform(mat);
		cornerBlue2FlipHV = cornerBlue2.transform(mat);
		cornerBlue3FlipHV = cornerBlue3.transform(mat);
		cornerBlue1FlipHVDef = cornerBlue1FlipHV;
		cornerBlue2FlipHVDef = cornerBlue2FlipHV;
		cornerBlue3FlipHVDef = cornerBlue3FlipHV;
		cornerSmall1FlipHV = cornerSmall1.transform(mat);
		cornerSmall2FlipHV = cornerSmall2.transform(mat);
		cornerSmall3FlipHV = cornerSmall3.transform(mat);
		cornerSmall1RotFlipHV = cornerSmall1Rot.transform(mat);
		cornerSmall2RotFlipHV = cornerSmall2Rot.transform(mat);
		cornerSmall3RotFlipHV = cornerSmall3Rot.transform(mat);
	}

	// we don't draw anything
	@Override
	public final void draw(Renderer rend) {}

	/**
	 * Places connectors along path, an ordered list of LevelSprite cells in which row grows with y
	 * and column grows with x. For each interior cell item1 it compares the previous cell temp
	 * with the next cell item2. Moving on in the same direction gives a straight line; a change of
	 * direction gives a corner, whose texture and anchor depend on the entry side and the turn. A
	 * cell whose row or column lies one step outside PuzzleSolver.grid gets temp's size and is
	 * moved flush against temp before its sprite is placed.
	 */
	public final void layoutPath(LinkedList path) {
		removeChildren();
		// temp always holds the cell before item1. getFirst throws NoSuchElementException on an
		// empty list, so path must hold at least one cell.
		LevelSprite temp = (LevelSprite)path.getFirst();
		AnimatedSprite sp = null;
		LinkedList anims = new LinkedList();
		// Only cells 1 to size-2 get a connector, because each needs both a predecessor and a
		// successor. The first and last cells get none, and a path of fewer than three cells
		// produces no sprites.
		for(int i=1;i<path.size()-1;++i) {
			LevelSprite item1 = (LevelSprite)path.get(i);
			LevelSprite item2 = (LevelSprite)path.get(i+1);
			// Entered from above: item1 has a higher row number than its predecessor, so it lies
			// lower on screen.
			if(item1.getRow() > temp.getRow()) {
				if(item2.getRow() > item1.getRow()) {
					// A cell in the column past either side of the grid takes temp's width and
					// height and is moved directly below temp. Later cells then measure from this
					// adjusted position.
					if(item1.getColumn() == PuzzleSolver.grid[0].length || item1.getColumn() == -1) {
						item1.resize(temp.getBounds().width(),temp.getBounds().height());
						item1.moveTo(temp.getX(),temp.getY() + temp.getBounds().height());
					}
					// In the off-grid columns the line sits at a fixed 19 from temp's left or
					// right edge instead of being centred. Inside the grid it is centred: item1 at
					// x 100 with width 39 gives 100 + 19.5 - 3.75 = 115.75, so the line spans
					// 115.75 to 123.25 around the cell centre 119.5.
					if(item1.getColumn() == PuzzleSolver.grid[0].length)
						sp = new AnimatedSprite(temp.getX() + 19.0f - 7.5f,temp.getY() + temp.getBounds().height());
					else if(item1.getColumn() == -1)
						sp = new AnimatedSprite(temp.getX() + temp.getBounds().width() - 19.0f,temp.getY() + temp.getBounds().height());
					else
						sp = new AnimatedSprite(item1.getX() + item1.getBounds().width() / 2.0f - 3.75f,item1.getY());
					sp.resize(7.5f,GameScreen.CELL_SIZE);
					sp.addFrame(lineTex1);
					sp.addFrame(lineTex2);
					sp.addFrame(lineTex3);
				}
				else {
					// Entered from above and turning: a successor to the right selects the
					// right-hand corner textures; otherwise the left-hand ones are used.
					if(item2.getColumn() > item1.getColumn()) {
						// Row grid.length is the row just below the grid. The cell is snapped
						// under temp and gets a 39 by 19 rotated small corner at temp's right edge
						// minus 39. This test runs before the column test, so a cell outside both
						// edges takes this case.
						if(item1.getRow() == PuzzleSolver.grid.length) {
							item1.resize(temp.getBounds().width(),temp.getBounds().height());
							item1.moveTo(temp.getX(),temp.getY() + temp.getBounds().height());
							sp = new AnimatedSprite(temp.getX() + temp.getBounds().width() - 39.0f,temp.getY() + temp.getBounds().height());
							sp.addFrame(cornerSmall1RotFlipH);
							sp.addFrame(cornerSmall2RotFlipH);
							sp.addFrame(cornerSmall3RotFlipH);
							sp.resize(39.0f,19.0f);
						}
						else if(item1.getColumn() == -1) {
							item1.resize(temp.getBounds().width(),temp.getBounds().height());
							item1.moveTo(temp.getX(),temp.getY() + temp.getBounds().height());
							sp = new AnimatedSprite(temp.getX() + temp.getBounds().width() - 19.0f,temp.getY() + temp.getBounds().height());
							sp.addFrame(cornerSmall1FlipHV);
							sp.addFrame(cornerSmall2FlipHV);
							sp.addFrame(cornerSmall3FlipHV);
							sp.resize(19.0f,39.0f);
						}
						else {
							// Inside the grid the corner hugs item1's right edge at x = item1.x +
							// width - 39, so with a 39 wide cell it starts at item1.x itself.
							sp = new AnimatedSprite(item1.getX() + item1.getBounds().width() - 39.0f,item1.getY());
							sp.addFrame(cornerBlue1FlipHVDef);
							sp.addFrame(cornerBlue2FlipHVDef);
							sp.addFrame(cornerBlue3FlipHVDef);
							sp.resize(39.0f,39.0f);
						}
					}
					else {
						// Left turn, mirroring the right turn above: the small and big corners are
						// anchored at the left edge, temp.x or item1.x, instead of the right.
						if(item1.getRow() == PuzzleSolver.grid.length) {
							item1.resize(temp.getBounds().width(),temp.getBounds().height());
							item1.moveTo(temp.getX(),temp.getY() + temp.getBounds().height());
							sp = new AnimatedSprite(temp.getX(),temp.getY() + temp.getBounds().height());
							sp.addFrame(cornerSmall1Rot);
							sp.addFrame(cornerSmall2Rot);
							sp.addFrame(cornerSmall3Rot);
							sp.resize(39.0f,19.0f);
						}
						else if(item1.getColumn() == PuzzleSolver.grid[0].length) {
							item1.resize(temp.getBounds().width(),temp.getBounds().height());
							item1.moveTo(temp.getX(),temp.getY() + temp.getBounds().height());
							sp = new AnimatedSprite(temp.getX(),temp.getY() + temp.getBounds().height());
							sp.addFrame(cornerSmall1FlipV);
							sp.addFrame(cornerSmall2FlipV);
							sp.addFrame(cornerSmall3FlipV);
							sp.resize(19.0f,39.0f);
						}
						else {
							sp = new AnimatedSprite(item1.getX(),item1.getY());
							sp.addFrame(cornerBlue1FlipVDef);
							sp.addFrame(cornerBlue2FlipVDef);
							sp.addFrame(cornerBlue3FlipVDef);
							sp.resize(39.0f,39.0f);
						}
					}
				}
			}
			else if(item1.getRow() < temp.getRow()) {
				if(item2.getRow() < item1.getRow()) {
					if(item1.getColumn() == PuzzleSolver.grid[0].length || item1.getColumn() == -1) {
						item1.resize(temp.getBounds().width(),temp.getBounds().height());
						item1.moveTo(temp.getX(),temp.getY() - temp.getBounds().height());
					}
					if(item1.getColumn() == PuzzleSolver.grid[0].length)
						sp = new AnimatedSprite(temp.getX() + 19.0f - 7.5f,temp.getY() - temp.getBounds().height());
					else if(item1.getColumn() == -1)
						sp = new AnimatedSprite(temp.getX() + temp.getBounds().width() - 19.0f,temp.getY() - temp.getBounds().height());
					else
						sp = new AnimatedSprite(item1.getX() + item1.getBounds().width() / 2.0f - 3.75f,item1.getY());
					sp.resize(7.5f,GameScreen.CELL_SIZE);
					sp.addFrame(lineTex1);
					sp.addFrame(lineTex2);
					sp.addFrame(lineTex3);
				}
				else {
					if(item2.getColumn() > item1.getColumn()) {
						// Row -1 is the row just above the grid. The 19 high corner is placed at
						// temp.y - 19, so its bottom edge meets temp's top.
						if(item1.getRow() == -1) {
							item1.resize(temp.getBounds().width(),temp.getBounds().height());
							item1.moveTo(temp.getX(),temp.getY() - temp.getBounds().height());
							sp = new AnimatedSprite(temp.getX() + temp.getBounds().width() - 39.0f,temp.getY() - 19.0f);
							sp.addFrame(cornerSmall1RotFlipHV);
							sp.addFrame(cornerSmall2RotFlipHV);
							sp.addFrame(cornerSmall3RotFlipHV);
							sp.resize(39.0f,19.0f);
						}
						else if(item1.getColumn() == -1) {
							item1.resize(temp.getBounds().width(),temp.getBounds().height());
							item1.moveTo(temp.getX(),temp.getY() - temp.getBounds().height());
							sp = new AnimatedSprite(temp.getX() + temp.getBounds().width() - 19.0f,temp.getY() - 39.0f);
							sp.addFrame(cornerSmall1FlipH);
							sp.addFrame(cornerSmall2FlipH);
							sp.addFrame(cornerSmall3FlipH);
							sp.resize(19.0f,39.0f);
						}
						else {
							// Inside the grid, a corner entered from below is anchored to item1's
							// bottom edge at y = item1.y + height - 39, and to its right edge when
							// turning right.
							sp = new AnimatedSprite(item1.getX() + item1.getBounds().width() - 39.0f,item1.getY() + item1.getBounds().height() - 39.0f);
							sp.addFrame(cornerBlue1FlipHDef);
							sp.addFrame(cornerBlue2FlipHDef);
							sp.addFrame(cornerBlue3FlipHDef);
							sp.resize(39.0f,39.0f);
						}
					}
					else {
						if(item1.getRow() == -1) {
							item1.resize(temp.getBounds().width(),temp.getBounds().height());
							item1.moveTo(temp.getX(),temp.getY() - temp.getBounds().height());
							sp = new AnimatedSprite(temp.getX(),temp.getY() - 19.0f);
							sp.addFrame(cornerSmall1RotFlipV);
							sp.addFrame(cornerSmall2RotFlipV);
							sp.addFrame(cornerSmall3RotFlipV);
							sp.resize(39.0f,19.0f);
						}
						else if(item1.getColumn() == PuzzleSolver.grid[0].length) {
							item1.resize(temp.getBounds().width(),temp.getBounds().height());
							item1.moveTo(temp.getX(),temp.getY() - temp.getBounds().height());
							sp = new AnimatedSprite(temp.getX(),temp.getY() - 39.0f);
							sp.addFrame(cornerSmall1);
							sp.addFrame(cornerSmall2);
							sp.addFrame(cornerSmall3);
							sp.resize(19.0f,39.0f);
						}
						else {
							sp = new AnimatedSprite(item1.getX(),item1.getY() + item1.getBounds().height() - 39.0f);
							sp.addFrame(cornerBlue1Def);
							sp.addFrame(cornerBlue2Def);
							sp.addFrame(cornerBlue3Def);
							sp.resize(39.0f,39.0f);
						}
					}
				}
			}
			else {
				if(item1.getColumn() > temp.getColumn()) {
					if(item2.getColumn() > item1.getColumn()) {
						// A cell past the bottom or top grid edge is snapped directly right of
						// temp.
						if(item1.getRow() == PuzzleSolver.grid.length || item1.getRow() == -1) {
							item1.resize(temp.getBounds().width(),temp.getBounds().height());
							item1.moveTo(temp.getX() + temp.getBounds().width(),temp.getY());
						}
						// Off-grid lines sit at fixed offsets: they end 19 below temp's top, or
						// start 19 above its bottom. Inside the grid, item1.y 200 with height 39
						// gives 200 + 19.5 - 3.75 = 215.75, which centres the 7.5 high line on
						// 219.5.
						if(item1.getRow() == PuzzleSolver.grid.length)
							sp = new AnimatedSprite(temp.getX() + temp.getBounds().width(),temp.getY() + 19.0f - 7.5f);
						else if(item1.getRow() == -1)
							sp = new AnimatedSprite(temp.getX() + temp.getBounds().width(),temp.getY() + temp.getBounds().height() - 19.0f);
						else
							sp = new AnimatedSprite(item1.getX(),item1.getY() + item1.getBounds().height() / 2.0f - 3.75f);
						sp.resize(GameScreen.CELL_SIZE,7.5f);
						sp.addFrame(lineTex1Rot);
						sp.addFrame(lineTex2Rot);
						sp.addFrame(lineTex3Rot);
					}
					else {
						// Turning down after a rightward move. The column test comes first here,
						// so a cell outside both edges uses the 19 by 39 small corner.
						if(item2.getRow() > item1.getRow()) {
							if(item1.getColumn() == PuzzleSolver.grid[0].length) {
								item1.resize(temp.getBounds().width(),temp.getBounds().height());
								item1.moveTo(temp.getX() + temp.getBounds().width(),temp.getY());
								sp = new AnimatedSprite(temp.getX() + temp.getBounds().width(),temp.getY() + temp.getBounds().height() - 39.0f);
								sp.addFrame(cornerSmall1);
								sp.addFrame(cornerSmall2);
								sp.addFrame(cornerSmall3);
								sp.resize(19.0f,39.0f);
							}
							else if(item1.getRow() == -1) {
								item1.resize(temp.getBounds().width(),temp.getBounds().height());
								item1.moveTo(temp.getX() + temp.getBounds().width(),temp.getY());
								sp = new AnimatedSprite(temp.getX() + temp.getBounds().width(),temp.getY() + temp.getBounds().height() - 19.0f);
								sp.addFrame(cornerSmall1RotFlipV);
								sp.addFrame(cornerSmall2RotFlipV);
								sp.addFrame(cornerSmall3RotFlipV);
								sp.resize(39.0f,19.0f);
							}
							else {
								sp = new AnimatedSprite(item1.getX(),item1.getY() + item1.getBounds().height() - 39.0f);
								sp.addFrame(cornerBlue1);
								sp.addFrame(cornerBlue2);
								sp.addFrame(cornerBlue3);
								sp.resize(39.0f,39.0f);
							}
						}
						else {
							if(item1.getColumn() == PuzzleSolver.grid[0].length) {
								item1.resize(temp.getBounds().width(),temp.getBounds().height());
								item1.moveTo(temp.getX() + temp.getBounds().width(),temp.getY());
								sp = new AnimatedSprite(temp.getX() + temp.getBounds().width(),temp.getY());
								sp.addFrame(cornerSmall1FlipV);
								sp.addFrame(cornerSmall2FlipV);
								sp.addFrame(cornerSmall3FlipV);
								sp.resize(19.0f,39.0f);
							}
							else if(item1.getRow() == PuzzleSolver.grid.length) {
								item1.resize(temp.getBounds().width(),temp.getBounds().height());
								item1.moveTo(temp.getX() + temp.getBounds().width(),temp.getY());
								sp = new AnimatedSprite(temp.getX() + temp.getBounds().width(),temp.getY());
								sp.addFrame(cornerSmall1Rot);
								sp.addFrame(cornerSmall2Rot);
								sp.addFrame(cornerSmall3Rot);
								sp.resize(39.0f,19.0f);
							}
							else {
								sp = new AnimatedSprite(item1.getX(),item1.getY());
								sp.addFrame(cornerBlue1FlipV);
								sp.addFrame(cornerBlue2FlipV);
								sp.addFrame(cornerBlue3FlipV);
								sp.resize(39.0f,39.0f);
							}
						}
					}
				}
				else {
					// Leftward move, or no change at all. A successor further left continues the
					// horizontal line, and snapped cells go at temp.x minus its width.
					if(item2.getColumn() < item1.getColumn()) {
						if(item1.getRow() == PuzzleSolver.grid.length || item1.getRow() == -1) {
							item1.resize(temp.getBounds().width(),temp.getBounds().height());
							item1.moveTo(temp.getX() - temp.getBounds().width(),temp.getY());
						}
						if(item1.getRow() == PuzzleSolver.grid.length)
							sp = new AnimatedSprite(temp.getX() - temp.getBounds().width(),temp.getY() + 19.0f - 7.5f);
						else if(item1.getRow() == -1)
							sp = new AnimatedSprite(temp.getX() - temp.getBounds().width(),temp.getY() + temp.getBounds().height() - 19.0f);
						else
							sp = new AnimatedSprite(item1.getX(),item1.getY() + item1.getBounds().height() / 2.0f - 3.75f);
						sp.resize(GameScreen.CELL_SIZE,7.5f);
						sp.addFrame(lineTex1Rot);
						sp.addFrame(lineTex2Rot);
						sp.addFrame(lineTex3Rot);
					}
					else {
						// Turning down after a leftward move; column -1 is tested before row -1.
						if(item2.getRow() > item1.getRow()) {
							if(item1.getColumn() == -1) {
								item1.resize(temp.getBounds().width(),temp.getBounds().height());
								item1.moveTo(temp.getX() - temp.getBounds().width(),temp.getY());
								sp = new AnimatedSprite(temp.getX() - 19.0f,temp.getY() + temp.getBounds().height() - 39.0f);
								sp.addFrame(cornerSmall1FlipH);
								sp.addFrame(cornerSmall2FlipH);
								sp.addFrame(cornerSmall3FlipH);
								sp.resize(19.0f,39.0f);
							}
							else if(item1.getRow() == -1) {
								item1.resize(temp.getBounds().width(),temp.getBounds().height());
								item1.moveTo(temp.getX() - temp.getBounds().width(),temp.getY());
								sp = new AnimatedSprite(temp.getX() - 39.0f,temp.getY() + temp.getBounds().height() - 19.0f);
								sp.addFrame(cornerSmall1RotFlipHV);
								sp.addFrame(cornerSmall2RotFlipHV);
								sp.addFrame(cornerSmall3RotFlipHV);
								sp.resize(39.0f,19.0f);
							}
							else {
								// The corner is pinned to item1's bottom-right at x = item1.x +
								// width - 39 and y = item1.y + height - 39.
								sp = new AnimatedSprite(item1.getX() + item1.getBounds().width() - 39.0f,item1.getY() + item1.getBounds().height() - 39.0f);
								sp.addFrame(cornerBlue1FlipH);
								sp.addFrame(cornerBlue2FlipH);
								sp.addFrame(cornerBlue3FlipH);
								sp.resize(39.0f,39.0f);
							}
						}
						else {
							if(item1.getColumn() == -1) {
								item1.resize(temp.getBounds().width(),temp.getBounds().height());
								item1.moveTo(temp.getX() - temp.getBounds().width(),temp.getY());
								sp = new AnimatedSprite(temp.getX() - 19.0f,temp.getY());
								sp.addFrame(cornerSmall1FlipHV);
								sp.addFrame(cornerSmall2FlipHV);
								sp.addFrame(cornerSmall3FlipHV);
								sp.resize(19.0f,39.0f);
							}
							else if(item1.getRow() == PuzzleSolver.grid.length) {
								item1.resize(temp.getBounds().width(),temp.getBounds().height());
								item1.moveTo(temp.getX() - temp.getBounds().width(),temp.getY());
								sp = new AnimatedSprite(temp.getX() - 39.0f,temp.getY());
								sp.addFrame(cornerSmall1RotFlipH);
								sp.addFrame(cornerSmall2RotFlipH);
								sp.addFrame(cornerSmall3RotFlipH);
								sp.resize(39.0f,19.0f);
							}
							else {
								sp = new AnimatedSprite(item1.getX() + item1.getBounds().width() - 39.0f,item1.getY());
								sp.addFrame(cornerBlue1FlipHV);
								sp.addFrame(cornerBlue2FlipHV);
								sp.addFrame(cornerBlue3FlipHV);
								sp.resize(39.0f,39.0f);
							}
						}
					}
				}
			}
			// Every branch above assigns a fresh sprite, so each interior cell adds exactly one
			// child, in path order.
			addChild(sp);
			sp.start();
			anims.add(sp);
			// Advance the predecessor. Because off-grid cells were moved above, the next cell
			// measures from item1's adjusted position.
			temp = item1;
		}
		// play is deferred until every connector has been built, added and started, so no sprite
		// is played before the whole path is in place.
		Iterator itr = anims.iterator();
		while(itr.hasNext())
			((AnimatedSprite)itr.next()).play();
	}
	
}
