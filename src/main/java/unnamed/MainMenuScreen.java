package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main menu screen shown when the user first presses start.
 */
public final class MainMenuScreen extends Menu {

	/**
	 * The splash screen image to draw first.
	 */
	private final Image splashImage = loadImage("splash2.png");
	
	/** Last screen width. */
	private int screenWidth;
	
	/** Last screen height. */
	private int screenHeight;
	
	/**
	 * Creates the new menu screen.
	 * @param width The screen width in pixels.
	 * @param height The screen height in pixels.
	 * @param listener Used for callbacks.
	 */
	public MainMenuScreen(int width, int height, MenuListener listener) {
		super(5, listener);
		int mode = 2;
		setItem(0, new FrameSprite(createSprite("resume.png", mode)));
		setItem(1, new FrameSprite(createSprite("new_game.png", mode)));
		setItem(2, new FrameSprite(createSprite("help.png", mode)));
		setItem(3, new FrameSprite(createSprite("about.png", mode)));
		setItem(4, new FrameSprite(createSprite("exit.png", mode)));
		layout(width, height);
	}

	/**
	 * Positions the buttons near the top, under the logo.
	 * @param width Viewport width.
	 * @param height Viewport height.
	 */
	public final void layout(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		int imageWidth = splashImage.getWidth();
		int imageHeight = splashImage.getHeight();
		// Centres the splash.
		int spriteX = (width-imageWidth)/2;
		int spriteY = (height-imageHeight)/2;
		// Offsets are clamped to the visible splash, so buttons never start above the top edge.
		if(spriteX<0) spriteX = 0;
		if(spriteY<0) spriteY = 0;
		// Buttons sit at the horizontal middle of the visible splash and one ninth down it, e.g.
		// 240x320 screen and 200x300 image give x=20+100=120, y=10+33=43.
		int refWidth = Math.min(width, imageWidth);
		int refHeight = Math.min(height, imageHeight);
		int x = spriteX+(refWidth/2);
		int y = spriteY+(refHeight/9);
		for(int i=0; i<size(); i++) {
			FrameSprite sprite = getItem(i);
			sprite.setPosition(x, y);
			// Each button is stacked directly under the previous one with no gap.
			y += sprite.getHeight();
		}
	}
	
	/**
	 * Paints the menu options.
	 */
	protected final void paintButtons(Graphics graphics) {
		// The whole screen is cleared so leftover game frames do not show around the splash.
		graphics.setColor(0x000000);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		graphics.drawImage(splashImage, screenWidth/2, screenHeight/2, 
				Graphics.HCENTER | Graphics.VCENTER);
		super.paintButtons(graphics);
	}
}
