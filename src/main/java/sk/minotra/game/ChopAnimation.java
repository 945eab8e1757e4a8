package sk.minotra.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;

/**
 * A piece of wood knocked off the tree that arcs up and down away from the trunk for a fixed time.
 */
public class ChopAnimation 
{
	private boolean inProgress = false;
	private int maxTime;      //maximum time of animation duration
	private int actTime;       //actual time of animation duration
	private int x;             //x position of chopped wood
	private int y;		       //y position of chopped wood
	private int position;     //position of branch will depend on the position of the player
	private int branchType;
	private int sx;
	private int sy;
	private boolean isTwig;
	private int iStepX;
	private int iStepY;
	
	/**
	 * Steps are screen-relative: one sixteenth of the width per update horizontally, one
	 * sixty-fourth of the height vertically, e.g. 30 and 12 pixels on 480x800.
	 */
	public ChopAnimation( int sx, int sy, int time )
	{
		maxTime = time;
		this.sx = sx;
		this.sy = sy;
		iStepX = MainCanvas.WIDTH >> 4;
		iStepY = MainCanvas.HEIGHT >> 6;
	}
	
	/**
	 * Position 0 starts at the right edge of the trunk and moves right; any other value starts at
	 * the left edge and moves left.
	 */
	public void start( int position, boolean isTwig, int branchType )
	{
		this.isTwig = isTwig;
		this.position = position;
		this.branchType = branchType;
		actTime = 0;
		y = sy;
		
		//start at the edge of the tree on the side given by the position
		if( position == 0 )
			x = sx + (Game.imgTree[Game.iEnviroment].getWidth()>>1);
		else
			x = sx - (Game.imgTree[Game.iEnviroment].getWidth()>>1);
		
		inProgress = true;
	}
	
	public void reset()
	{
		inProgress = false;
	}
	
	public boolean isInProgress()
	{
		return inProgress;
	}
	
	/**
	 * Movement is per call, not per millisecond; dt only advances the clock. With a 400 ms
	 * duration and 40 ms frames the piece rises for 5 frames and falls for 5.
	 */
	public void update( long dt )
	{
		if( inProgress )
		{
			if( actTime < maxTime )
			{
				//half of the time wood is going up, other half it falls down
				if( actTime < (maxTime>>1 ) )
					y -= iStepY; 
				else
					y += iStepY; 
				
				//always flying away from the tree
				if( position == 0 )
					x += iStepX;
				else
					x -= iStepX;

				actTime += dt;
				
			}
			else
				inProgress = false;
		}
	}
	
	public void paint( Graphics g, Image img )
	{
		if( inProgress )
		{
			//draw the chopped piece
			g.drawImage( img, x, y, 80 );
			
			// Position 0 mirrors the branch and places it right of the piece; 1 or -1 places it on
			// the left. Other positions draw no branch.
			if( isTwig )
			{
				//draw the branch itself, it's left or right according to the player position
				if( position == 0 )
				{
					Game.sprBranches[Game.iEnviroment][ branchType ].setTransform( Sprite.TRANS_MIRROR );
					Game.sprBranches[Game.iEnviroment][ branchType ].setPosition( x + (img.getWidth() >> 1), y + (img.getHeight() / 2 - Game.sprBranches[Game.iEnviroment][ branchType ].getHeight() / 2));
					Game.sprBranches[Game.iEnviroment][ branchType ].paint(g);
				}
				else if( position == 1 || position == -1 )
				{
					Game.sprBranches[Game.iEnviroment][ branchType ].setTransform( Sprite.TRANS_NONE );
					Game.sprBranches[Game.iEnviroment][ branchType ].setPosition( x - (img.getWidth() / 2 ) - Game.sprBranches[Game.iEnviroment][ branchType ].getWidth(), y + (img.getHeight() / 2 - Game.sprBranches[Game.iEnviroment][ branchType ].getHeight() / 2));
					Game.sprBranches[Game.iEnviroment][ branchType ].paint(g);
				}
			}
		}
	}
}
