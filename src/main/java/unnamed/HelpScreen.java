package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Help screen describing the objective and the controls.
 */
public final class HelpScreen extends Menu {

	/** Background image. */
	private final Image groundImage;
	
	/** Font drawn on-screen for title. */
	private final Font titleFont = Font.getFont(Font.FACE_SYSTEM, 
			Font.STYLE_BOLD, Font.SIZE_SMALL);

	/** Font drawn on-screen for body. */
	private final Font bodyFont = Font.getFont(Font.FACE_SYSTEM, 
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	
	/** Last screen width. */
	private int width;
	
	/** Last screen height. */
	private int height;
	
	/** Flag indicates if the touch controls should be described. */
	private final boolean showTouchControls;
	
	
	/**
	 * Creates the new menu screen.
	 * @param width Width of screen.
	 * @param height Height of screen.
	 * @param showTouchControls Display the screen with touch controls.
	 * @param listener Used for callbacks.
	 */
	public HelpScreen(int width, int height, boolean showTouchControls, 
			MenuListener listener) {
		super(1, listener);
		groundImage = loadImage("ground0.png");
		this.showTouchControls = showTouchControls;
		int mode = 2;
		setItem(0, new FrameSprite(createSprite("back.png", mode)));
		setSize(width, height);
	}

	/**
	 * Positions the back button at the bottom center.
	 * @param width Viewport width.
	 * @param height Viewport height.
	 */
	public final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		// The back button is centred horizontally and its centre lies half its height above the
		// bottom, one pixel up.
		int spriteX = this.width/2;
		FrameSprite sprite = getItem(0);
		sprite.setPosition(spriteX, this.height-sprite.getHeight()/2-1);
	}
	
	/**
	 * Paints the menu options.
	 */
	protected final void paintButtons(Graphics graphics) {
		graphics.setColor(0x000000);
		graphics.fillRect(0, 0, width, height);
		graphics.setColor(0xffffff);

		// centered text block
		int textX = width/2;
		int textY = (height/12);

		// draw help text
		graphics.drawImage(groundImage, width/2, height/2, 
				Graphics.HCENTER | Graphics.VCENTER);
		graphics.setFont(titleFont);
		// objective
		graphics.drawString("Target", textX, textY, 
				Graphics.BASELINE | Graphics.HCENTER);
		// Line spacing uses the body font height even after a title line.
		textY += bodyFont.getHeight();
		graphics.setFont(bodyFont);
		graphics.drawString("Grab Keys &", textX, textY, 
				Graphics.BASELINE | Graphics.HCENTER);
		textY += bodyFont.getHeight();
		graphics.drawString("Defeat enemies!", textX, textY, 
				Graphics.BASELINE | Graphics.HCENTER);
		// A gap of one and a half lines separates sections, using integer division.
		textY += 3*bodyFont.getHeight()/2;
		// key controls
		graphics.setFont(titleFont);
		graphics.drawString("Key Controls", textX, textY, 
				Graphics.BASELINE | Graphics.HCENTER);
		textY += bodyFont.getHeight();
		graphics.setFont(bodyFont);
		graphics.drawString("Move: Direction keys", textX, textY, 
				Graphics.BASELINE | Graphics.HCENTER);
		textY += bodyFont.getHeight();
		graphics.drawString("Fire: fire key", textX, textY, 
				Graphics.BASELINE | Graphics.HCENTER);
		// touch controls if applicable
		if(showTouchControls) {
			textY += 3*bodyFont.getHeight()/2;
			graphics.setFont(titleFont);
			graphics.drawString("Touch Controls", textX, textY, 
					Graphics.BASELINE | Graphics.HCENTER);
			textY += bodyFont.getHeight();
			graphics.setFont(bodyFont);
			graphics.drawString("Move: swipe", textX, textY, 
					Graphics.BASELINE | Graphics.HCENTER);
			textY += bodyFont.getHeight();
			graphics.drawString("Fire: tap", textX, textY, 
					Graphics.BASELINE | Graphics.HCENTER);
		}
		// draw "back" button
		graphics.setFont(titleFont);
		super.paintButtons(graphics);
	}
}
