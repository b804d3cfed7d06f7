package unnamed;

/**
 * Receives the menu item that was fired.
 */
public interface MenuListener {
	/**
	 * Called when a menu item is fired.
	 * @param index The position of the item in its menu.
	 */
	public void onSelect(int index);
}
