/*
 * Checks the rules beneath play directly, mostly without the screen's timers: level building and
 * validation, the LevelRules numbers, wall breaking, blocking at the map's edges, save and load,
 * menu selection and the screen's touch key state. Before each test the emulator's MIDlet is made
 * current, which the record store and screens need, and a 176 x 220 Grid with 4 px tiles is built.
 * level swaps a map written as digit rows into LevelMapOne.map for one Level.create call, so each
 * map cell becomes one 4 px tile.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.GameCanvasKeyAccess;
import org.microemu.MIDletBridge;

/** The rules that the jobs rest on. */
public class RulesTest {
    private Grid grid;

    @Before
    public void phone() {
        Phone.midlet();
        grid = new Grid(176, 220);
    }

    /** A level made by Level.create from a map given as rows of map codes. */
    private Level level(String... rows) {
        int[][] map = new int[rows.length][];
        for (int y = 0; y < rows.length; y++) {
            map[y] = new int[rows[y].length()];
            for (int x = 0; x < map[y].length; x++) {
                // A character's digit is its map code; the assertions use 0 open, 2 block, 3 wall,
                // 4 enemy spawn, 6 player spawn and 7 base.
                map[y][x] = rows[y].charAt(x) - '0';
            }
        }
        int[][] first = LevelMapOne.map;
        LevelMapOne.map = map;
        // The finally puts the real map back even when Level.create throws, as it does in the
        // rejection test.
        try {
            return Level.create(1, grid);
        } finally {
            LevelMapOne.map = first;
        }
    }

    /** The tiles of a level, '#' where blocked. */
    private static String tiles(Level level) {
        // One character per 4 px tile, row by row, so index i is column i % width, row i / width.
        StringBuffer out = new StringBuffer();
        for (int y = 0; y < level.heightPx / 4; y++) {
            for (int x = 0; x < level.widthPx / 4; x++) {
                out.append(level.isBlocked(x * 4, y * 4, 4, 4) ? '#' : '.');
            }
        }
        return out.toString();
    }

    /** The columns and rows, first to last, of the tiles that were blocked and are not now. */
    private static String opened(String before, String after, int width) {
        // 99 and -1 start outside any index of these small maps, so the first change sets all four
        // bounds.
        int minX = 99, maxX = -1, minY = 99, maxY = -1;
        for (int i = 0; i < before.length(); i++) {
            if (before.charAt(i) != after.charAt(i)) {
                minX = Math.min(minX, i % width);
                maxX = Math.max(maxX, i % width);
                minY = Math.min(minY, i / width);
                maxY = Math.max(maxY, i / width);
            }
        }
        return minX + "-" + maxX + "," + minY + "-" + maxY;
    }

    private static Arrow arrow(Grid grid, int centerX, int centerY, int direction) {
        // An arrow with no owner, launched from a centre pixel in direction 0-3 (up, right, down,
        // left).
        Arrow arrow = new Arrow(grid, null);
        arrow.launch(centerX, centerY, direction, 0, 0, null);
        return arrow;
    }

    @Test
    public void levelCreateRejectsAMapWithoutAnEnemySpawnAPlayerOrABase() {
        // Each map lacks one code: no 4, no 6, no 7.
        String[] maps = {"0670", "4070", "4600"};
        String[] messages = {"no enemy spawn points", "no player spawn point", "no base"};
        for (int i = 0; i < maps.length; i++) {
            try {
                level(maps[i]);
                fail(maps[i]);
            } catch (IllegalArgumentException expected) {
                assertEquals(messages[i], expected.getMessage());
            }
        }
    }

    @Test
    public void levelRulesGrowWithTheLevelAndPickModesByWhatIsLeft() {
        assertEquals(8, LevelRules.sizeFor(3));
        assertEquals(2, LevelRules.difficultyFor(3));
        assertEquals(3, LevelRules.difficultyFor(4));
        assertEquals(6, LevelRules.difficultyFor(40));
        assertEquals("fewer than 3 left", 0, LevelRules.patternFor(1, 2));
        assertEquals(1, LevelRules.patternFor(1, 1));
        assertEquals(0, LevelRules.patternFor(2, 2));
        assertEquals(2, LevelRules.patternFor(2, 1));
    }

    @Test
    public void breakWallOpensTheTwoLeadingTilesAndOneBesideInEachDirectionButNoBlock() {
        // Per direction, the opened columns and rows for an arrow centred at 26,26, tile 6,6: up
        // opens rows 5-6 over columns 4-8, right columns 6-7 over rows 4-8, down rows 6-7, left
        // columns 5-6.
        String[] opened = {"4-8,5-6", "6-7,4-8", "4-8,6-7", "5-6,4-8"};
        for (int direction = 0; direction < 4; direction++) {
            Level level = level("4673333333", "3333333333", "3333333333", "3333333333", "3333333333",
                                "3333333333", "3333332333", "3333333333", "3333333333", "3333333333");
            String before = tiles(level);
            assertTrue(level.breakWall(arrow(grid, 26, 26, direction)));
            assertEquals("direction " + direction, opened[direction], opened(before, tiles(level), 10));
            // The block at tile 6,6, pixel 24,24, stays blocked in every direction.
            assertTrue(level.isBlocked(24, 24, 4, 4));
        }
        Level open = level("467000", "000000", "000000", "000000", "000000", "000000");
        String before = tiles(open);
        // With nothing to break breakWall returns false; an arrow at x 2 heading left counts as
        // leaving the level and returns true, yet neither opens a tile.
        assertFalse(open.breakWall(arrow(grid, 12, 12, 0)));
        assertTrue("leaving the level", open.breakWall(arrow(grid, 2, 12, 3)));
        assertEquals(before, tiles(open));
    }

    @Test
    public void isBlockedPastEachEdgeOfTheMapAndOnWallsAndBlocks() {
        Level level = level("467000000000", "000000000000", "000000000000", "000000000000",
                            "000000000000", "000000000000", "000000000000", "000000000000",
                            "000000000000", "000000000000", "000000000000", "300000000002");
        // Twelve cells are 48 px, so 44 is the last tile's first pixel and 45 reaches past the
        // edge; the spawn and base codes in the top row do not block.
        assertFalse(level.isBlocked(0, 0, 44, 44));
        assertFalse(level.isBlocked(44, 0, 4, 4));
        assertTrue(level.isBlocked(-1, 0, 4, 4));
        assertTrue(level.isBlocked(0, -1, 4, 4));
        assertTrue(level.isBlocked(45, 0, 4, 4));
        assertTrue(level.isBlocked(0, 45, 4, 4));
        assertTrue("wall", level.isBlocked(0, 44, 4, 4));
        assertTrue("block", level.isBlocked(44, 44, 4, 4));
    }

    @Test
    public void aSavedGameLoadsWholeAndATruncatedOneStartsANewGame() throws Exception {
        Game game = new Game(176, 220);
        game.startGame();
        game.nextLevel();
        game.addScore(120);
        byte[] saved = game.saveState();
        Game loaded = new Game(176, 220);
        // A whole save loads back byte for byte; loadState refuses null.
        assertTrue(loaded.loadState(saved));
        assertArrayEquals(saved, loaded.saveState());
        assertFalse(new Game(176, 220).loadState(null));

        Phone.clearSave();
        RecordStore store = RecordStore.openRecordStore("GameState", true);
        // Dropping the last 4 bytes leaves a truncated record, so the screen starts a new game at
        // level 1 with score 0.
        store.addRecord(saved, 0, saved.length - 4);
        store.closeRecordStore();
        GameScreen screen = new GameScreen(Phone.midlet());
        screen.showNotify();
        Phone.stop(screen);
        assertEquals(1, Phone.head(screen.getGame())[0]);
        assertEquals(0, screen.getGame().getHud().score);
    }

    @Test
    public void menuSelectionWrapsAndFiringClearsIt() {
        // An array so the anonymous listener can write the fired index.
        final int[] fired = {-1};
        MainMenuScreen menu = new MainMenuScreen(176, 220, new MenuListener() {
            public void onSelect(int index) {
                fired[0] = index;
            }
        });
        // With nothing selected UP wraps to the last item, 4, and DOWN from the last wraps to the
        // first.
        menu.up();
        assertTrue("from none up to the last", menu.getItem(4).isSelected());
        menu.down();
        assertTrue("from the last down to the first", menu.getItem(0).isSelected());
        menu.up();
        assertTrue(menu.getItem(4).isSelected());
        menu.fire();
        assertEquals(4, fired[0]);
        fired[0] = -1;
        // Firing cleared the selection, so a second fire calls nothing.
        menu.fire();
        assertEquals("nothing selected", -1, fired[0]);
        menu.select(2);
        // Point 0,0 lies outside every item, so it clears the selection made by select(2).
        menu.handlePointer(0, 0, 0);
        for (int i = 0; i < 5; i++) {
            assertFalse("a pointer outside clears it", menu.getItem(i).isSelected());
        }
    }

    @Test
    public void aTouchFireIsReportedOnceAndAKeyClearsATouchDirection() {
        GameScreen screen = new GameScreen(Phone.midlet());
        // A touch fire is reported by one getKeyStates call and then dropped; a touch direction
        // stays across reads.
        screen.setKeyStates(GameCanvas.FIRE_PRESSED);
        assertEquals(GameCanvas.FIRE_PRESSED, screen.getKeyStates());
        assertEquals(0, screen.getKeyStates());
        screen.setKeyStates(GameCanvas.LEFT_PRESSED);
        assertEquals(GameCanvas.LEFT_PRESSED, screen.getKeyStates());
        GameCanvasKeyAccess keys = MIDletBridge.getGameCanvasKeyAccess(screen);
        // A real key press and release through the emulator's key access also clears the touch
        // direction, so after one more read the state is 0.
        keys.recordKeyPressed(screen, GameCanvas.UP);
        assertEquals(GameCanvas.UP_PRESSED, screen.getKeyStates());
        keys.recordKeyReleased(screen, GameCanvas.UP);
        screen.getKeyStates();
        assertEquals("the key cleared the touch direction", 0, screen.getKeyStates());
    }
}
