/*
 * Maps main menu choices to screen actions: 0 resumes, 1 starts a new game and resumes, 2 opens
 * help, 3 opens about, and 4 quits through the midlet; other values do nothing.
 */
package unnamed;

final
class MainMenuListener implements MenuListener {

    private final
    GameScreen screen;

    MainMenuListener(GameScreen screen) {
        this.screen = screen;
    }

    public final
    void onSelect(int action) {
        switch (action) {
            case 0: {
                this.screen.resumeMenu();
                break;
            }
            case 1: {
                // The new game is set up before resuming, so the poll timer starts on fresh state.
                this.screen.startNewGame();
                this.screen.resumeMenu();
                break;
            }
            case 2: {
                this.screen.openActionPad();
                break;
            }
            case 3: {
                this.screen.openMenuPad();
                break;
            }
            case 4: {
                this.screen.getMidlet().quit();
                break;
            }
        }
    }
}
