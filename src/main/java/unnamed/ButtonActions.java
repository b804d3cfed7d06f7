package unnamed;

public class ButtonActions {

	/** Game window with menu buttons. */
	private final GameScreen game;

	/**
	 * Each action maps to a GameScreen key state constant as written; the constant names differ
	 * from the method names.
	 */
	public void pressLeft() {
		game.setKeyStates(GameScreen.LEFT_PRESSED);
	}

	public void pressFire() {
		game.setKeyStates(GameScreen.RIGHT_PRESSED);
	}

	public void pressDown() {
		game.setKeyStates(GameScreen.UP_PRESSED);
	}

	public void pressRight() {
		game.setKeyStates(GameScreen.DOWN_PRESSED);
	}
	
	public void pressMenu() {
		game.setKeyStates(GameScreen.FIRE_PRESSED);
	}
	
	public void pause() {
		game.togglePause();
	}
	
	public void resume() {
		game.showMenu();
	}
	
	ButtonActions(GameScreen game) {
		this.game = game;
	}
}
