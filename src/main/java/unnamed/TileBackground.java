package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public class TileBackground {

	/** Layer used to draw the background tiles. */
	private TiledLayer layer;
	/** Last view port width used for rendering the background. */
	private int viewWidth = 0;
	/** Last view port height used for rendering the background. */
	private int viewHeight = 0;
	/** Grid used to access the tiles. */
	private Grid owner;
	/** Dirty flag. */
	protected volatile boolean dirty = false;
	/** Last target x location for layer. */
	protected volatile int targetX = 0;
	/** Last target y location for layer. */
	protected volatile int targetY = 0;
	
	/** Creates the background for this level. */
	protected TileBackground(Grid game) {
		this.owner = game;
	}
	
	/** Sets the next target coordinates for layer. */
	public final void setTarget(int x, int y) {
		targetY = y;
		targetX = x;
		dirty = true;
	}
	
	/** Clears the dirty flag for the background. */
	public final void clearDirty() {
		dirty = false;
	}
	
	/** Returns true if the background image is dirty. */
	public final boolean isDirty() {
		return dirty;
	}
	
	/** Draws the current frame. */
	public void paint(Graphics graphics, int w, int h) {
		// The layer is rebuilt only on first paint or when the viewport size changes.
		if(layer==null || viewWidth!=w || viewHeight!=h) {
			viewWidth = w;
			viewHeight = h;
			Image tiles = owner.tileImage;
			// Ceiling division so a partial tile still covers the edge, e.g. w=100, tile 16 gives
			// 99/16+1 = 7 columns.
			int columns = ((w-1)/tiles.getWidth())+1;
			int rows = ((h-1)/tiles.getHeight())+1;
			layer = new TiledLayer(columns, rows, tiles, 
					tiles.getWidth(), tiles.getHeight());
			// Every cell shows tile index 1; index 0 would leave cells empty.
			layer.fillCells(0, 0, columns, rows, 1);
			layer.setPosition(0, 0);
		}
		layer.paint(graphics);
	}
}
