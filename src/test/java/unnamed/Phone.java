package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import com.ei.bp.Main;

/** Test helper: a headless MicroEmulator phone (176 x 220, in-memory record store). */
final class Phone {
    private static Main midlet;

    private Phone() {
    }

    /** Wires the emulator once and makes the first MIDlet the current one again. */
    static synchronized Main midlet() {
        // The emulator is wired once per JVM; later calls reuse it.
        if (midlet == null) {
            EmulatorContext context = new EmulatorContext() {
                private final DisplayComponent display = new NoUiDisplayComponent();
                private final InputMethod input = new J2SEInputMethod();
                private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
                private final FontManager fonts = new J2SEFontManager();

                public DisplayComponent getDisplayComponent() {
                    return display;
                }

                public InputMethod getDeviceInputMethod() {
                    return input;
                }

                public DeviceDisplay getDeviceDisplay() {
                    return deviceDisplay;
                }

                public FontManager getDeviceFontManager() {
                    return fonts;
                }

                public InputStream getResourceAsStream(String name) {
                    return Phone.class.getResourceAsStream(name);
                }

                public boolean platformRequest(String url) {
                    return false;
                }
            };
            Common common = new Common(context);
            List params = new ArrayList();
            params.add("--rms");
            params.add("memory");
            // An in-memory record store keeps saves out of the file system and ends them with the
            // JVM.
            common.initParams(params, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false),
                    J2SEDevice.class);
            midlet = new Main();
        }
        // Rebinds the first MIDlet, since start() leaves a new one current.
        MIDletBridge.setThreadMIDletContext(MIDletBridge.getMIDletContext(midlet));
        MIDletBridge.setCurrentMIDlet(midlet);
        return midlet;
    }

    /** Starts a new MIDlet the way the phone does and returns its screen, once shown. */
    static GameScreen start() throws InterruptedException {
        midlet();
        MIDletBridge.setThreadMIDletContext(null);
        Main main = new Main();
        MIDletBridge.setCurrentMIDlet(main);
        main.startApp();
        Display display = Display.getDisplay(main);
        // Waits up to 250 × 20 ms, 5 seconds, for the screen and its menu to be built.
        for (int i = 0; i < 250; i++) {
            if (display.getCurrent() instanceof GameScreen && ((GameScreen) display.getCurrent()).getDpad() != null) {
                return (GameScreen) display.getCurrent();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the game screen is not shown");
    }

    /** A game screen with a new game, its menu closed and its timers stopped. */
    static GameScreen playing() throws InterruptedException {
        clearSave();
        // A screen of its own, not the one startApp shows.
        GameScreen screen = new GameScreen(midlet());
        screen.showNotify();
        screen.resumeMenu();
        // Timers stopped last, so tests drive play through tick alone.
        stop(screen);
        return screen;
    }

    /** Stops the screen's timers and lets a task already running end. */
    static void stop(GameScreen screen) throws InterruptedException {
        screen.hideNotify();
        Thread.sleep(60);
    }

    /** Runs the screen's key poll, as its update timer does, with the given touch key state. */
    static void tick(GameScreen screen, int keyStates, int times) {
        KeyPollTask poll = new KeyPollTask(screen);
        for (int i = 0; i < times; i++) {
            // Set before each poll, since a touch fire is reported only once.
            screen.setKeyStates(keyStates);
            poll.run();
        }
    }

    /** Polls until the player can act. */
    static void untilActive(GameScreen screen) {
        // Gives up after 200 polls; callers then see the player still inactive.
        for (int i = 0; i < 200 && !screen.getGame().getPlayer().isActive(); i++) {
            tick(screen, 0, 1);
        }
    }

    /** Level, lives, state, score, best score and enemies in reserve, as the game saves them. */
    static int[] head(Game game) throws IOException {
        DataInputStream data = new DataInputStream(new ByteArrayInputStream(game.saveState()));
        // Skips the leading flag before the six ints.
        data.readBoolean();
        int[] head = new int[6];
        for (int i = 0; i < head.length; i++) {
            head[i] = data.readInt();
        }
        return head;
    }

    /** Polls until the saved state of the game differs from the given one. */
    static boolean changes(Game game, byte[] state) throws InterruptedException {
        // Waits up to 150 × 20 ms, 3 seconds.
        for (int i = 0; i < 150; i++) {
            if (!Arrays.equals(state, game.saveState())) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Places an enemy, active, with its top-left corner at the given pixel. */
    static Enemy enemyAt(Game game, int index, int x, int y) {
        Enemy enemy = game.getEnemies().toArray()[index];
        enemy.setPhase(2);
        enemy.position.x = x;
        enemy.position.y = y;
        return enemy;
    }

    /** A point inside a menu item. */
    static int[] inside(FrameSprite item) {
        for (int y = 0; y < 220; y++) {
            for (int x = 0; x < 176; x++) {
                if (item.containsPoint(x, y)) {
                    // Steps 2 pixels past the first point found, so items must be wider and taller
                    // than that.
                    return new int[] {x + 2, y + 2};
                }
            }
        }
        throw new AssertionError("item not on screen");
    }

    /** Deletes the saved game. */
    static void clearSave() {
        midlet();
        try {
            // The name must match the store the game saves to; a missing store throws and is
            // ignored.
            RecordStore.deleteRecordStore("GameState");
        } catch (RecordStoreException ex) {
            // nothing saved
        }
    }
}
