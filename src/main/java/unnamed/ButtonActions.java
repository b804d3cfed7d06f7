package unnamed;

public class ButtonActions {

	/** Game window with menu buttons. */
	private final GameScreen screen;

	/** Each action sets the GameScreen key state of the same name. */
	public void pressLeft() {
		screen.setKeyStates(GameScreen.LEFT_PRESSED);
	}

	public void pressRight() {
		screen.setKeyStates(GameScreen.RIGHT_PRESSED);
	}

	public void pressUp() {
		screen.setKeyStates(GameScreen.UP_PRESSED);
	}

	public void pressDown() {
		screen.setKeyStates(GameScreen.DOWN_PRESSED);
	}
	
	public void pressFire() {
		screen.setKeyStates(GameScreen.FIRE_PRESSED);
	}
	
	public void advance() {
		screen.advance();
	}
	
	public void showMenu() {
		screen.showMenu();
	}
	
	ButtonActions(GameScreen screen) {
		this.screen = screen;
	}
}
