package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * On-screen display used for communicating information to player.
 */
public final class Hud {

	/** Reference to game objects. */
	private final Grid game;
	
	/** State flag for displaying the HUD buttons: 1 shows "Next", 2 shows "New Game". */
	public volatile int state = 0;

	/** Used for drawing menu items to the screen. */
	private TiledLayer layer;

	/** Width of last viewport. */
	private int lastWidth = 0;

	/** Remaining number of player lives displayed on-screen. */
	public volatile int lives;
	
	/** Reference position for drawing items. */
	private final int halfWidth;

	/** Coins total. */
	public volatile int coins;
	
	/** Current score. */
	public volatile int score;

	/** Enemies left to beat, on the field or in reserve. */
	public volatile int enemiesLeft;

	/** Creates a new hud.
	 * @param game Game environment. */
	public Hud(Grid game) {
		this.game = game;
		// The half width comes from the game size at construction, not from the viewport passed to
		// paint.
		halfWidth = game.width/2;
	}

	/** Draws the hud overlay for the current status.
	 * @param graphics Screen graphics context.
	 * @param width Width of the viewport.
	 * @param height Height of the viewport. */
	public final void paint(Graphics graphics, int width, int height) {
		// draw status line  
		if(layer==null || width!=lastWidth) {
			lastWidth = width;
			Image tiles = game.tileImage;
			// draw background for status text
			layer = new TiledLayer(((width-1)/tiles.getWidth())+1, 1, tiles, 
					tiles.getWidth(), tiles.getHeight());
			layer.fillCells(0, 0, layer.getColumns(), 1, 1);
		}
		// The same layer is drawn twice per frame, as the top status bar and then as the bottom
		// button bar.
		layer.setPosition(0, 0);
		layer.paint(graphics);

		// draw status text
		Font font = Font.getFont(Font.FACE_SYSTEM, 
				Font.STYLE_PLAIN, Font.SIZE_SMALL);
		graphics.setFont(font);
		graphics.setColor(0xffffff);
		// draw icon and count of avatar tokens (lives)
		graphics.drawImage(game.livesIcon, halfWidth, 0, 
				Graphics.TOP | Graphics.LEFT);
		// Lives text follows the icon, starting at the screen middle.
		int startX = halfWidth+game.livesIcon.getWidth();
		graphics.drawString(" "+lives, startX, 1, 
				Graphics.TOP | Graphics.LEFT);
		// draw score in the center
		graphics.drawString("Score: "+score, width/2, 1, 
				Graphics.TOP | Graphics.HCENTER);
		// draw icon and count of coin tokens
		graphics.drawString(" "+coins, width-halfWidth, 1, 
				Graphics.TOP | Graphics.RIGHT);
		// The coin icon is right-aligned against the left end of the coin text, mirroring the
		// lives layout.
		startX = width-font.stringWidth(" "+coins)-halfWidth;
		graphics.drawImage(game.coinIcon, startX, 0, 
				Graphics.TOP | Graphics.RIGHT);

		// draw menu buttons
		layer.setPosition(0, height-layer.getHeight());
		layer.paint(graphics);
		// Bottom labels are anchored one pixel above the bottom edge.
		int startY = height-1;
		graphics.drawString("Home", width-halfWidth, startY, 
				Graphics.BOTTOM | Graphics.RIGHT);
		// Any state other than 1 or 2 shows only "Home".
		if(state==1) {
			graphics.drawString("Next", halfWidth, startY, 
					Graphics.BOTTOM | Graphics.LEFT);
		} else if(state==2) {
			graphics.drawString("New Game", halfWidth, startY, 
					Graphics.BOTTOM | Graphics.LEFT);
		}
	}
}
