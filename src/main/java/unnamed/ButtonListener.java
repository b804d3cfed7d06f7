/*
 * Closes the game screen's action pad when the menu reports selection 0, and ignores every other
 * key.
 */
package unnamed;

final class ButtonListener
        implements MenuListener {
    private final GameScreen gameScreen;

    ButtonListener(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    public final void onSelect(int key) {
        if (key != 0) {
            return;
        }
        this.gameScreen.closeActionPad();
    }
}
