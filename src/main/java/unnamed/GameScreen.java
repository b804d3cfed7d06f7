/*
 * Hosts the game on a full-screen canvas and routes input between the running Game and three modal
 * screens: a main menu, a help screen and an about screen. On each show it creates whatever is
 * missing, then restores the game from the first record of the "GameState" record store or starts
 * a new one. It then starts the render timer and opens the main menu. The key-poll timer stops
 * whenever the main menu opens and restarts when the menu closes or advance runs. Touch gestures
 * feed a key-state value that getKeyStates merges with the hardware keys, and saveGame writes the
 * game state back to the same record.
 */
package unnamed;

import com.ei.bp.Main;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final
class GameScreen extends GameCanvas {

    /**
     * Volatile so that a value written on one thread is seen by another.
     */
    private volatile
    int keyStates = 0;
    private
    Main midlet;
    private
    MainMenuScreen dpadArea;
    private
    HelpScreen actionPad;
    private
    AboutScreen menuPad;

    private
    Game game;

    private
    TouchController button;

    private
    Timer renderTimer;
    private
    Timer updateTimer;

    public
    GameScreen(Main midlet) {
        // Passing false keeps key events delivered to keyPressed instead of suppressing them.
        super(false);
        this.setFullScreenMode(true);
        this.midlet = midlet;
    }

    protected final
    void showNotify() {
        // Each component is created only on the first show, so hiding and showing again keeps the
        // game and screens as they were.
        if (this.dpadArea == null) {
            this.dpadArea = new MainMenuScreen(this.getWidth(),
                                               this.getHeight(),
                                               new MainMenuListener(this));
        }
        if (this.game == null) {
            this.game = new Game(this.getWidth(), this.getHeight());
            {
                RecordStore store = null;
                try {
                    // Opens the store, creating it if needed. With no record, or with state that
                    // fails to load, a new game starts.
                    store = RecordStore.openRecordStore("GameState", true);
                    if (store.getNumRecords() == 0
                            || !this.game.loadState(store.getRecord(GameScreen.firstRecordId(store)))) {
                        this.game.startGame();
                    }
                    store.closeRecordStore();
                }
                catch (RecordStoreException ex) {
                    this.game.startGame();
                    // a failed lookup leaves the store open, and an open store cannot be deleted
                    try {
                        if (store != null) {
                            store.closeRecordStore();
                        }
                    }
                    catch (RecordStoreException ex2) {

                    }
                }
            }
        }
        if (this.actionPad == null) {
            this.actionPad = new HelpScreen(this.getWidth(),
                                            this.getHeight(),
                                            this.hasPointerEvents(),
                                            new ButtonListener(this));
        }
        if (this.menuPad == null) {
            this.menuPad = new AboutScreen(this.getWidth(),
                                           this.getHeight(),
                                           new GameMenuListener(this));
        }
        if (this.button == null) {
            this.button = new TouchController(this.getWidth(),
                                              this.getHeight(),
                                              new ButtonActions(this));
        }
        // spawn the render timer
        this.startRender();
        // The main menu opens on every show, so the update timer stays off until the player
        // resumes.
        this.showMenu();
    }

    protected final
    void hideNotify() {
        // interrupt render and update tasks
        this.stopRender();
        this.stopUpdate();
    }

    protected final
    void sizeChanged(int width, int height) {
        // Any of these fields may still be null if the size changes before the first show.
        if (this.dpadArea != null) {
            this.dpadArea.layout(width, height);
        }
        if (this.actionPad != null) {
            this.actionPad.setSize(width, height);
        }
        if (this.menuPad != null) {
            this.menuPad.layout(width, height);
        }
        if (this.game != null) {
            this.game.setScreenSize(width, height);
        }
        if (this.button != null) {
            this.button.setSize(width, height);
        }
    }

    protected final
    void keyPressed(int keyCode) {
        // dispatch event to the open UI modal
        if (this.actionPad.active) {
            // Priority is help, then about, then main menu, since help and about open on top of
            // the main menu.
            switch (this.getGameAction(keyCode)) {
                case UP: {
                    this.actionPad.up();
                    break;
                }
                case DOWN: {
                    this.actionPad.down();
                    break;
                }
                case FIRE: {
                    this.actionPad.fire();
                    break;
                }
            }
        }
        else if (this.menuPad.active) {
            switch (this.getGameAction(keyCode)) {
                case UP: {
                    this.menuPad.up();
                    break;
                }
                case DOWN: {
                    this.menuPad.down();
                    break;
                }
                case FIRE: {
                    this.menuPad.fire();
                    break;
                }
            }
        }
        else if (this.dpadArea.active) {
            switch (this.getGameAction(keyCode)) {
                case UP: {
                    this.dpadArea.up();
                    break;
                }
                case DOWN: {
                    this.dpadArea.down();
                    break;
                }
                case FIRE: {
                    this.dpadArea.fire();
                    break;
                }
            }
        }
        // check soft keys as well
        switch (keyCode) {
            // These codes are handled even after a modal took the same key, so -7 closes the top
            // screen and -6 advances.
            case -7: {
                this.handleSoftKey();
                break;
            }
            case -6: {
                this.advance();
                break;
            }
        }
    }

    protected final
    void pointerPressed(int x, int y) {
        // Pointer phases are passed as 0 for press, 1 for drag and 2 for release; the first active
        // screen takes the event.
        if (this.actionPad.active) {
            this.actionPad.handlePointer(0, x, y);
            return;
        }
        if (this.menuPad.active) {
            this.menuPad.handlePointer(0, x, y);
            return;
        }
        if (this.dpadArea.active) {
            this.dpadArea.handlePointer(0, x, y);
            return;
        }
        // With no screen open, a press sets the touch controller's anchor and a release passes the
        // end point to handleDrag; drags are ignored.
        this.button.setAnchor(x, y);
    }

    protected final
    void pointerDragged(int x, int y) {
        if (this.actionPad.active) {
            this.actionPad.handlePointer(1, x, y);
            return;
        }
        if (this.menuPad.active) {
            this.menuPad.handlePointer(1, x, y);
            return;
        }
        if (this.dpadArea.active) {
            this.dpadArea.handlePointer(1, x, y);
            return;
        }
    }

    protected final
    void pointerReleased(int x, int y) {
        if (this.actionPad.active) {
            this.actionPad.handlePointer(2, x, y);
            return;
        }
        if (this.menuPad.active) {
            this.menuPad.handlePointer(2, x, y);
            return;
        }
        if (this.dpadArea.active) {
            this.dpadArea.handlePointer(2, x, y);
            return;
        }
        this.button.handleDrag(x, y);
    }

    final
    void advance() {
        // Timers are stopped before the level changes, so no new render or poll run starts while
        // the level is rebuilt.
        if (!this.dpadArea.active && this.game != null) {
            // interrupt timers and post level event if necessary
            this.stopRender();
            this.stopUpdate();
            if (this.game.isWinScreenShown()) {
                // A won level moves on and a lost game restarts; otherwise the timers simply
                // restart.
                this.game.nextLevel();
            }
            else if (this.game.isScoreboardShown()) {
                this.game.startGame();
            }
            // reinstall timers
            this.startUpdate();
            this.startRender();
        }
    }

    private
    void handleSoftKey() {
        // Closes the topmost open screen; with nothing open, it shows the main menu.
        if (this.actionPad.active) {
            this.closeActionPad();
        }
        else if (this.menuPad.active) {
            this.closeMenuPad();
        }
        else if (this.dpadArea.active) {
            // leave the main menu and resume the game
            this.resumeMenu();
        }
        else {
            this.showMenu();
        }
    }

    // -------------------------------------------------------------------------
    // Animating code

    private
    void startRender() {
        // ensure that only one timer at a time is active
        this.stopRender();

        // The canvas graphics is fetched once and shared by every run of this timer.
        Graphics graphics = this.getGraphics();
        // A cancelled Timer cannot be rescheduled, so each start creates a new one.
        this.renderTimer = new Timer();
        // Runs every 50 ms, about 20 frames a second.
        this.renderTimer.schedule(new RenderTask(this, graphics),
                                  0L,
                                  50L);
    }

    private
    void startUpdate() {
        this.stopUpdate();
        // poll keyboard events
        this.updateTimer = new Timer();
        // Polls every 25 ms, twice as often as rendering.
        this.updateTimer.schedule(new KeyPollTask(this),
                                  0L,
                                  25L);
    }

    /**
     * Touch directions persist across calls until replaced, unlike a lone fire press.
     */
    public final
    int getKeyStates() {
        int state;
        // Any hardware key takes precedence and discards the touch state.
        if ((state = super.getKeyStates()) != 0) {
            // clear consumed key states
            this.keyStates = 0;
        }
        else {
            state = this.keyStates;
            // a fire press is only reported once
            if (this.keyStates == FIRE_PRESSED) {
                this.keyStates = 0;
            }
        }
        return state;
    }

    private
    void stopRender() {
        if (this.renderTimer != null) {
            // Only cancels; the field keeps the cancelled timer until the next start replaces it.
            this.renderTimer.cancel();
        }
    }

    private
    void stopUpdate() {
        if (this.updateTimer != null) {
            this.updateTimer.cancel();
        }
    }

    final
    void showMenu() {
        // If the menu is already open the update timer is already stopped, so there is nothing to
        // do.
        if (this.dpadArea.active) {
            return;
        }
        // Stopping the poll timer pauses the game under the menu.
        this.stopUpdate();
        // on touch devices show soft icons
        this.dpadArea.select(this.hasPointerEvents()
                           ? -1
                           : 0);
        this.dpadArea.active = true;
    }

    public final
    void resumeMenu() {
        if (!this.dpadArea.active) {
            return;
        }
        this.dpadArea.active = false;
        this.startUpdate();
    }

    public final
    void openActionPad() {
        // Help opens over the main menu, so closing it returns there and the game stays paused.
        this.showMenu();
        this.actionPad.select(this.hasPointerEvents()
                            ? -1
                            : 0);
        this.actionPad.active = true;
    }

    public final
    void closeActionPad() {
        this.actionPad.active = false;
    }

    public final
    void openMenuPad() {
        // The about screen also opens over the main menu, keeping the game paused.
        this.showMenu();
        this.menuPad.select(this.hasPointerEvents()
                          ? -1
                          : 0);
        this.menuPad.active = true;
    }

    public final
    void closeMenuPad() {
        this.menuPad.active = false;
    }

    public final
    void saveGame() {
        if (this.game == null) {
            return;
        }
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("GameState", true);
            // An empty store gets a blank record so that setRecord has an id to write to.
            if (store.getNumRecords() == 0) {
                store.addRecord(null, 0, 0);
            }
            byte[] state = this.game.saveState();
            // Always overwrites the first record, which is the one showNotify reads.
            store.setRecord(GameScreen.firstRecordId(store), state, 0, state.length);

            store.closeRecordStore();
        }
        catch (Exception ex) {
            // close the store if it is open, as an open store cannot be deleted, then delete the
            // game state
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
                RecordStore.deleteRecordStore("GameState");
            }
            catch (RecordStoreException ex2) {

            }
        }
    }

    /** Stores the key state of a touch gesture, which getKeyStates reports. */
    final
    void setKeyStates(int keyStates) {
        this.keyStates = keyStates;
    }

    final
    HelpScreen getActionPad() {
        return this.actionPad;
    }

    final
    AboutScreen getMenuPad() {
        return this.menuPad;
    }

    final
    MainMenuScreen getDpad() {
        return this.dpadArea;
    }

    final
    Game getGame() {
        return this.game;
    }

    void startNewGame() {
        this.game.startGame();
    }

    Main getMidlet() {
        return this.midlet;
    }

    private static
    int firstRecordId(RecordStore store) throws RecordStoreException {
        // With no records, nextRecordId throws InvalidRecordIDException, a RecordStoreException,
        // so callers check the count first or catch it.
        RecordEnumeration enumerator = store.enumerateRecords(null, null, false);
        try {
            return enumerator.nextRecordId();
        }
        finally {
            // Destroyed in finally so the enumeration is released even when the lookup throws.
            enumerator.destroy();
        }
    }

}
