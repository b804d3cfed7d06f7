/*
 * Drives a GameScreen on the headless phone that Phone builds, through key codes, pointer presses
 * and direct calls, and checks the pads, menus and saved state that follow. Each test takes its
 * screen from Phone.start, which launches a fresh MIDlet and waits for its screen, or from
 * Phone.playing, which opens a new game with the menu closed and the timers stopped. Time passes
 * either through Phone.tick, which runs the key poll by hand, or, once the timers run again,
 * through Phone.changes polling the saved state. The After method stops whichever screen the field
 * holds last.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The jobs of the MIDlet and its screen: start, menus, exit and restore, touch and pause. */
public class GameScreenTest {
    /**
     * Set by each test; a test that starts a second MIDlet leaves that later screen here for the
     * After method to stop.
     */
    private GameScreen screen;

    @After
    public void stopTimers() throws InterruptedException {
        Phone.stop(screen);
    }

    /**
     * Sends the code the screen maps to a game action, so the tests need no device-specific key
     * numbers.
     */
    private void key(int gameAction) {
        screen.keyPressed(screen.getKeyCode(gameAction));
    }

    /**
     * A press and release at one point, which the screen takes as a tap rather than a swipe.
     */
    private void tap(int x, int y) {
        screen.pointerPressed(x, y);
        screen.pointerReleased(x, y);
    }

    /**
     * Phone.inside returns the first pixel the item contains, moved two pixels right and down, so
     * the tap lands within the item.
     */
    private void tap(FrameSprite item) {
        int[] point = Phone.inside(item);
        tap(point[0], point[1]);
    }

    @Test
    public void startShowsTheMainMenuOverANewGameAtLevelOne() throws Exception {
        // With no saved record the MIDlet begins a new game, so the header reads level 1, 2 lives
        // and score 0.
        Phone.clearSave();
        screen = Phone.start();
        assertTrue(screen.getDpad().active);
        assertFalse(screen.getActionPad().active);
        assertFalse(screen.getMenuPad().active);
        int[] head = Phone.head(screen.getGame());
        assertEquals(1, head[0]);
        assertEquals(2, head[1]);
        assertEquals(0, head[3]);
    }

    @Test
    public void mainMenuStartsANewGameByPointerAndResumesByKeys() throws Exception {
        screen = Phone.playing();
        Game game = screen.getGame();
        // Level and score are raised first so that the new game fired by item 1 shows in the
        // header as level 1 and score 0 again.
        game.nextLevel();
        game.addScore(100);
        screen.showMenu();
        tap(screen.getDpad().getItem(1));
        assertFalse(screen.getDpad().active);
        // Closing the menu lets play run; stopping the timers holds the header still while it is
        // read.
        Phone.stop(screen);
        assertEquals(1, Phone.head(game)[0]);
        assertEquals(0, game.getHud().score);

        screen.showMenu();
        // One DOWN lands on item 0, Resume, which FIRE then takes.
        key(Canvas.DOWN);
        assertTrue("Resume selected", screen.getDpad().getItem(0).isSelected());
        // Taken while the menu holds play; changes polls up to 150 times, 20 ms apart, for the
        // running game to alter it.
        byte[] paused = game.saveState();
        key(Canvas.FIRE);
        assertFalse(screen.getDpad().active);
        assertTrue("play goes on", Phone.changes(game, paused));
    }

    @Test
    public void helpOpensFromTheMenuIsPaintedAndItsBackButtonClosesIt() throws Exception {
        screen = Phone.playing();
        screen.showMenu();
        // Three DOWN presses reach item 2, which opens help on the action pad.
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        assertTrue(screen.getActionPad().active);

        // A 176 x 220 image, the emulated screen size, takes one render so a pixel inside the back
        // button can be read back.
        Image frame = Image.createImage(176, 220);
        new RenderTask(screen, frame.getGraphics()).run();
        int[] point = Phone.inside(screen.getActionPad().getItem(0));
        int[] pixel = new int[1];
        frame.getRGB(pixel, 0, 1, point[0], point[1], 1, 1);
        // The mask drops the alpha byte that getRGB includes.
        assertEquals("the back button is painted", 0xef6c00, pixel[0] & 0xffffff);

        // On the action pad one DOWN selects item 0, the back button, and FIRE returns to the main
        // menu.
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        assertFalse(screen.getActionPad().active);
        assertTrue(screen.getDpad().active);
    }

    @Test
    public void aboutOpensFromTheMenuAndItsBackButtonClosesIt() throws Exception {
        screen = Phone.playing();
        screen.showMenu();
        // Item 3 opens about on the menu pad, whose item 0 closes it.
        tap(screen.getDpad().getItem(3));
        assertTrue(screen.getMenuPad().active);
        tap(screen.getMenuPad().getItem(0));
        assertFalse(screen.getMenuPad().active);
        assertTrue(screen.getDpad().active);
    }

    @Test
    public void exitSavesTheGameAndTheNextStartRestoresIt() throws Exception {
        Phone.clearSave();
        screen = Phone.start();
        // Stopping the timers lets the test step play itself; the main menu shown at start stays
        // open throughout.
        Phone.stop(screen);
        Game game = screen.getGame();
        game.nextLevel();
        game.addScore(250);
        game.getEnemies().freeze();
        Phone.untilActive(screen);
        // Phase 2, the phase Phone.enemyAt uses for an active walker, lets the hit count; it
        // spends one of the 2 lives, and 12 polls let the player respawn.
        game.getPlayer().setPhase(2);
        game.onPlayerHit();
        Phone.tick(screen, 0, 12);
        Phone.untilActive(screen);
        // map two: the player stands at 104, 216 with a wall at 88-95 to its left
        assertTrue(game.getStage().isBlocked(92, 216, 4, 16));
        // The first LEFT poll only turns the player toward the wall, FIRE shoots into it, and five
        // idle polls let the arrow open the tile at 92.
        Phone.tick(screen, GameCanvas.LEFT_PRESSED, 1);
        Phone.tick(screen, GameCanvas.FIRE_PRESSED, 1);
        Phone.tick(screen, 0, 5);
        assertFalse(game.getStage().isBlocked(92, 216, 4, 16));

        // From no selection UP wraps to the last item, 4, Exit.
        key(Canvas.UP);
        assertTrue("Exit selected", screen.getDpad().getItem(4).isSelected());
        key(Canvas.FIRE);
        // Exit saves the game and ends the MIDlet, so the emulator no longer holds a context for
        // it.
        assertNull("the MIDlet ended", MIDletBridge.getMIDletContext(screen.getMidlet()));

        // The new MIDlet finds the record: level 2, 1 life, score 250, the opened tile at 92 still
        // open and its neighbour at 88 still a wall.
        screen = Phone.start();
        Game restored = screen.getGame();
        assertNotNull(restored);
        int[] head = Phone.head(restored);
        assertEquals(2, head[0]);
        assertEquals(1, head[1]);
        assertEquals(250, head[3]);
        assertEquals(1, restored.getHud().lives);
        assertFalse(restored.getStage().isBlocked(92, 216, 4, 16));
        assertTrue(restored.getStage().isBlocked(88, 216, 4, 16));
    }

    /**
     * A swipe is a press and a release 40 px away; the direction it reports stays in the key state
     * across reads, unlike a touch fire.
     */
    @Test
    public void touchSwipesMoveATapFiresAndTheBottomCornersGiveNextAndTheMenu() throws Exception {
        screen = Phone.playing();
        Game game = screen.getGame();
        game.getEnemies().freeze();
        Phone.untilActive(screen);
        // Each row: x and y offset of the release from the press at 80,100, then the key state
        // that swipe must give.
        int[][] swipes = {{-40, 0, GameCanvas.LEFT_PRESSED}, {0, -40, GameCanvas.UP_PRESSED},
                          {0, 40, GameCanvas.DOWN_PRESSED}, {40, 0, GameCanvas.RIGHT_PRESSED}};
        for (int i = 0; i < swipes.length; i++) {
            screen.pointerPressed(80, 100);
            screen.pointerReleased(80 + swipes[i][0], 100 + swipes[i][1]);
            assertEquals(swipes[i][2], screen.getKeyStates());
        }
        // Both polls see the last swipe, RIGHT: the first turns the player to state 1, the second
        // steps it from 96 to 97.
        KeyPollTask poll = new KeyPollTask(screen);
        poll.run();
        poll.run();
        assertEquals(1, game.getPlayer().getState());
        assertEquals(97, game.getPlayer().getX());

        // A release two pixels from the press still counts as a tap; one poll launches an arrow,
        // found by scanning the arrow pool for a live sprite.
        tap(82, 101);
        poll.run();
        boolean fired = false;
        for (int i = 0; i < game.getArrows().sprites.length; i++) {
            fired |= game.getArrows().sprites[i].isAlive();
        }
        assertTrue("a tap fires", fired);

        // With the level won, a tap in the bottom-left corner takes Next to level 2 and one in the
        // bottom-right corner opens the main menu.
        game.onLevelWon();
        tap(10, 215);
        Phone.stop(screen);
        assertEquals("Next", 2, Phone.head(game)[0]);
        tap(170, 215);
        assertTrue(screen.getDpad().active);
    }

    @Test
    public void rightSoftKeyPausesIntoTheMenuAndResumes() throws Exception {
        screen = Phone.playing();
        Game game = screen.getGame();
        screen.showMenu();
        screen.resumeMenu();
        // Phone.playing stopped the timers; closing the menu starts them again, which the changing
        // state proves.
        assertTrue(Phone.changes(game, game.saveState()));

        // -7 is the right soft key's code here; it opens the menu and holds play.
        screen.keyPressed(-7);
        assertTrue(screen.getDpad().active);
        // The first wait lets a task already running end before the snapshot; after 200 ms more
        // the state must match byte for byte.
        Thread.sleep(60);
        byte[] paused = game.saveState();
        Thread.sleep(200);
        assertArrayEquals("play stops", paused, game.saveState());

        screen.keyPressed(-7);
        assertFalse(screen.getDpad().active);
        assertTrue("play goes on", Phone.changes(game, paused));
    }
}
