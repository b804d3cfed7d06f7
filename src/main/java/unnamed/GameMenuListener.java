/*
 * Closes the game's menu pad when item 0 is chosen; other indexes do nothing.
 */
package unnamed;

final class GameMenuListener implements MenuListener {

	private final GameScreen game;
	
	GameMenuListener(GameScreen game) {
		this.game = game;
	}
	
	@Override
	public final void onSelect(int keyCode) {
		switch(keyCode) {
			case 0:
				game.closeMenuPad();
				break;
		}
	}
}
