package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Menu {

	/** Buttons used for drawing the menu options. */
	private final FrameSprite items[];

	/** Base name of image files. */
	private String imageBase;
	
	/** Open flag: the menu takes the input and is painted. */
	public volatile boolean active = false;
	
	/**
	 * Listener for key events.
	 */
	private final MenuListener listener;
	
	/**
	 * Creates an empty menu with the specified capacity.
	 * @param count The number of items to display.
	 * @param listener Listener for key selection events.
	 */
	protected Menu(int count, MenuListener listener) {
		items = new FrameSprite[count];
		imageBase = "/";
		this.listener = listener;
	}
	
	/**
	 * Returns the number of items contained in this menu.
	 * @return The size of this menu.
	 */
	protected final int size() {
		return items.length;
	}
	
	/**
	 * Sets a menu item.
	 * @param index The position number.
	 * @param item The item to display.
	 */
	protected final void setItem(int index, FrameSprite item) {
		items[index] = item;
	}
	
	/**
	 * Returns the menu item in the chosen position.
	 * @param index The position number.
	 * @return The menu item.
	 */
	protected final FrameSprite getItem(int index) {
		return items[index];
	}
	
	/**
	 * Draws the menu items.
	 */
	public final void paint(Graphics graphics) {
		// Nothing is drawn unless the menu is open; callers set the flag.
		if(active) {
			paintButtons(graphics);
		}
	}
	
	protected void paintButtons(Graphics graphics) {
		for(int i=0; i<items.length; i++) {
			items[i].paint(graphics);
		}
	}

	/**
	 * Switches the selection for the buttons according to the
	 * index of a button.
	 * @param index The index of the button that should be selected. 
	 */
	public final void select(int index) {
		for(int i=0; i<items.length; i++) {
			// The second frame marks the selected item; at most one is selected, and an index
			// outside the range clears all.
			items[i].setSelected(i==index);
		}
	}

	private int findSelected() {
		// Returns -1 when nothing is selected.
		int index = -1;
		for(int i=0; i<items.length; i++) {
			if(items[i].isSelected()) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Switches selection to the next menu item.
	 */
	public final void down() {
		// From no selection (-1) this selects item 0; from the last item it wraps to 0.
		select((findSelected()+1)%items.length);
	}
	
	/**
	 * Switches selection to the previous menu item.
	 */
	public final void up() {
		// From no selection or item 0 this wraps to the last item, e.g. 5 items gives (0-1+5)%5 =
		// 4.
		select((Math.max(findSelected(), 0)-1+items.length)%items.length);
	}
	
	/**
	 * Fires the selected menu item.
	 */
	public final void fire() {
		activate(findSelected());
	}
	
	/**
	 * Activates menu item in specified position.
	 * @param index Menu item position.
	 */
	private void activate(int index) {
		// Out-of-range indexes, including -1 for no selection, do nothing.
		if(index>=0 && index<items.length) {
			listener.onSelect(index);
			// Selection is cleared after firing so the item does not stay highlighted.
			items[index].setSelected(false);
		}
	}

	/**
	 * Selects or activates the menu item under the pointer.
	 */
	public final void handlePointer(int type, int x, 
			int y) {
		for(int i=0; i<items.length; i++) {
			if(items[i].containsPoint(x, y)) {
				// Type 2 activates the item under the pointer; any other type only selects it.
				if(type==2) {
					activate(i);
				} else {
					select(i);
				}
				return;
			}
		}
		// A pointer outside every item clears the selection.
		select(-1);
	}
	
	/**
	 * Creates a drawable object using the given image.
	 * @param path The path or name of image file.
	 * @param transform Not used.
	 * @return A new sprite with two frames stacked vertically.
	 */
	protected final Sprite createSprite(String path, int transform) {
		Image image = loadImage(path);
		// The image holds two frames stacked vertically, so each frame is half the height.
		Sprite sprite = new Sprite(image, image.getWidth(), image.getHeight()/2);
		return sprite;
	}

	/**
	 * Loads an image.  Returns null if a failure occurs.
	 * @param name Image within JAR.
	 * @return An immutable image.
	 */
	protected final Image loadImage(String name) {
		Image image = null;
		try {
			// Names are resolved from the JAR root; a missing file yields null, which later use of
			// the image will not handle.
			image = Image.createImage(imageBase+name);
		} catch (IOException e) {
			// ignore any missing images
		}
		return image;
	}
}
