/*
 * Plays a new game through the screen's key poll and checks movement, shooting, scoring, lives,
 * winning and the power-up blocks. start builds the game with Phone.playing, freezes the enemies
 * and polls until the player has spawned, so each test begins on a still board; Phone.tick then
 * feeds a key state to one or more polls. Tests place enemies with Phone.enemyAt, update walkers
 * and blocks directly, and read results from the Hud, the walkers' positions and the saved header.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.GameCanvas;

import org.junit.After;
import org.junit.Test;

/**
 * The jobs of play, on a new game at level 1. Map one starts the player at pixel 96, 208, in a
 * pen with walls at 80-87 and 120-127 across and open above it. The screen's timers are stopped:
 * the tests run its key poll themselves, with the enemies frozen unless a test needs them.
 */
public class GameTest {
    private GameScreen screen;

    @After
    public void stopTimers() throws InterruptedException {
        Phone.stop(screen);
    }

    /**
     * Freezing before untilActive keeps the enemies still during the up to 200 polls the player's
     * spawn may take.
     */
    private Game start() throws InterruptedException {
        screen = Phone.playing();
        screen.getGame().getEnemies().freeze();
        Phone.untilActive(screen);
        return screen.getGame();
    }

    /** Whether one of the explosions is centred on the given pixel. */
    private static boolean flashed(Game game, int x, int y) {
        // Matched by exact centre pixel: an enemy placed at 96,170 is 16 px square, so its
        // explosion centre is 104,178.
        GameObject[] explosions = game.getExplosions().sprites;
        for (int i = 0; i < explosions.length; i++) {
            if (explosions[i].getCenterX() == x && explosions[i].getCenterY() == y) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void directionKeyTurnsThenMovesUntilAWallOrAnEnemy() throws Exception {
        PlayerWalker player = start().getPlayer();
        // The first RIGHT poll only turns the player to state 1 and leaves x at 96; each later
        // poll steps one pixel.
        Phone.tick(screen, GameCanvas.RIGHT_PRESSED, 1);
        assertEquals(1, player.getState());
        assertEquals(96, player.getX());
        Phone.tick(screen, GameCanvas.RIGHT_PRESSED, 1);
        assertEquals(97, player.getX());
        Phone.tick(screen, GameCanvas.RIGHT_PRESSED, 30);
        // At x 104 the 16 px player's right edge reaches the wall at 120, so the remaining polls
        // do not move it.
        assertEquals("the wall at 120 stops it", 104, player.getX());

        Phone.tick(screen, GameCanvas.LEFT_PRESSED, 10);
        Phone.enemyAt(screen.getGame(), 0, 96, 170);
        // The enemy placed at y 170 ends at 186, so the player walking up from 208 stops with its
        // top at 186.
        Phone.tick(screen, GameCanvas.UP_PRESSED, 40);
        assertEquals(0, player.getState());
        assertEquals("the enemy above stops it", 186, player.getY());
    }

    @Test
    public void arrowsBeatEnemiesForTheirPointsAndBreakWalls() throws Exception {
        Game game = start();
        Enemy enemy = Phone.enemyAt(game, 0, 96, 170);
        // The arrow flies up, the way the new player faces, and 12 polls let it reach the enemy
        // above.
        Phone.tick(screen, GameCanvas.FIRE_PRESSED, 1);
        Phone.tick(screen, 0, 12);
        assertFalse(enemy.isAlive());
        assertEquals(100, game.getHud().score);
        assertEquals(3, game.getHud().enemiesLeft);
        assertTrue("an explosion where the enemy was", flashed(game, 104, 178));
        // Ten direct updates bring the beaten enemy back alive at its level spawn point, though
        // not yet active.
        for (int i = 0; i < 10; i++) {
            enemy.update();
        }
        assertFalse("respawning", enemy.isActive());
        assertTrue(enemy.isAlive());
        assertEquals(game.getStage().getEnemyX(0), enemy.getX());

        assertTrue(game.getStage().isBlocked(84, 208, 4, 16));
        // Five idle polls clear the first arrow; LEFT then turns the player toward the wall at
        // 80-87 and FIRE shoots into it.
        Phone.tick(screen, 0, 5);
        Phone.tick(screen, GameCanvas.LEFT_PRESSED, 1);
        Phone.tick(screen, GameCanvas.FIRE_PRESSED, 1);
        Phone.tick(screen, 0, 10);
        // Only the tile at 84-87 opens; the one at 80-83 stands, and the explosion is centred on
        // the wall face at x 88, the player's centre row 216.
        assertFalse("the wall's inner tiles are broken", game.getStage().isBlocked(84, 208, 4, 16));
        assertTrue(game.getStage().isBlocked(80, 208, 4, 16));
        assertTrue("an explosion where the arrow hit", flashed(game, 88, 216));
    }

    @Test
    public void enemyArrowsStopAtOtherEnemiesWithoutScoring() throws Exception {
        Game game = start();
        // The shooter sits straight above the other enemy and faces down (state 2), so its arrow
        // meets that enemy before anything else.
        Enemy shooter = Phone.enemyAt(game, 0, 96, 170);
        Enemy other = Phone.enemyAt(game, 1, 96, 188);
        shooter.setState(2);
        shooter.fire();
        Phone.tick(screen, 0, 12);
        // The arrow stops there without beating the enemy, scoring or reaching the player, who
        // keeps both lives.
        assertTrue(other.isAlive());
        assertEquals(0, game.getHud().score);
        assertEquals(2, game.getHud().lives);
    }

    @Test
    public void aHitPlayerSpendsALifeAndWithNoneLeftTheGameIsLost() throws Exception {
        Game game = start();
        PlayerWalker player = game.getPlayer();
        // Set now so it becomes the best score once the game is lost.
        game.addScore(300);
        Enemy shooter = Phone.enemyAt(game, 0, 96, 170);
        // The shooter faces down at the player, whose phase 2 lets the hit count; 20 polls bring
        // the arrow and spend one life.
        shooter.setState(2);
        player.setPhase(2);
        shooter.fire();
        Phone.tick(screen, 0, 20);
        assertEquals(1, game.getHud().lives);
        assertFalse("respawning", player.isActive());
        // The player respawns at y 208, its spawn row on map one.
        assertEquals(208, player.getY());
        // Runs twice: the first hit takes the last life, 1 to 0, and the second, with none left,
        // loses the game and shows the scoreboard.
        for (int lives = 0; lives >= -1; lives--) {
            assertFalse(game.isScoreboardShown());
            player.setPhase(2);
            game.onPlayerHit();
            Phone.tick(screen, 0, 12);
        }
        assertEquals(0, game.getHud().lives);
        assertTrue(game.isScoreboardShown());
        // State 2 offers New Game; head[4] holds the best score of 300.
        assertEquals("New Game", 2, game.getHud().state);
        assertEquals("high score", 300, Phone.head(game)[4]);

        // -6, the left soft key, takes New Game: level 1, 2 lives and score 0, with the best score
        // kept.
        screen.keyPressed(-6);
        Phone.stop(screen);
        int[] head = Phone.head(game);
        assertEquals(1, head[0]);
        assertEquals(2, game.getHud().lives);
        assertEquals(0, head[3]);
        assertEquals(300, head[4]);
        assertFalse(game.isScoreboardShown());
    }

    @Test
    public void theLastPickupWithNoEnemyLeftWinsAndTheLeftSoftKeyOpensTheNextLevel() throws Exception {
        Game game = start();
        Hud hud = game.getHud();
        // Each round beats every live enemy and updates it ten times so it respawns from the
        // reserve; the loop ends once enemiesLeft reaches 0, or after 10 rounds.
        for (int round = 0; round < 10 && hud.enemiesLeft > 0; round++) {
            Enemy[] enemies = game.getEnemies().toArray();
            for (int i = 0; i < enemies.length; i++) {
                if (enemies[i].isAlive()) {
                    enemies[i].setPhase(2);
                    game.onEnemyHit(enemies[i]);
                    for (int t = 0; t < 10; t++) {
                        enemies[i].update();
                    }
                }
            }
        }
        assertEquals(0, hud.enemiesLeft);
        Level stage = game.getStage();
        PlayerWalker player = game.getPlayer();
        int score = hud.score;
        int lives = hud.lives;
        for (int i = 0; i < stage.getWaypointCount(); i++) {
            assertFalse(game.isWinScreenShown());
            // The player's top-left corner 8 px before a waypoint puts the 16 px player's centre
            // on it, so each poll collects one coin.
            player.position.x = stage.getWaypointX(i) - 8;
            player.position.y = stage.getWaypointY(i) - 8;
            Phone.tick(screen, 0, 1);
            assertEquals(stage.getWaypointCount() - 1 - i, hud.coins);
        }
        assertTrue(game.isWinScreenShown());
        // Winning adds 100 points for each life left.
        assertEquals(score + 100 * lives, hud.score);
        assertEquals("Next", 1, hud.state);

        // -6 opens the next level; lives end equal because one is gained and the new level's
        // player takes one, and the coins refill to the new map's waypoint count.
        screen.keyPressed(-6);
        Phone.stop(screen);
        assertEquals(2, Phone.head(game)[0]);
        assertEquals("one more life, less the one the new level's player takes", lives, hud.lives);
        assertFalse(game.isWinScreenShown());
        assertEquals(game.getStage().getWaypointCount(), hud.coins);
    }

    @Test
    public void powerUpBlocksActWhenThePlayerTouchesThem() throws Exception {
        screen = Phone.playing();
        Game game = screen.getGame();
        PlayerWalker player = game.getPlayer();
        player.setPhase(2);
        // A Block acting on the game through an ActionHandler; spawn takes a kind and a pixel, and
        // update applies the kind only when the block touches the player.
        Block block = new Block(new Grid(176, 220), new ActionHandler(game));

        // At 150,10 the block is out of the player's reach, so the lives stay at 2.
        block.spawn(3, 150, 10);
        block.update();
        assertEquals("out of reach", 2, game.getHud().lives);
        block.spawn(3, player.getX() + 8, player.getY());
        // The second update adds nothing, so a block acts once.
        block.update();
        block.update();
        assertEquals("one more life, once", 3, game.getHud().lives);

        block.spawn(1, player.getX(), player.getY());
        block.update();
        Phone.tick(screen, 0, 60);
        Enemy[] enemies = game.getEnemies().toArray();
        assertFalse("enemies frozen while spawning", enemies[0].isActive());

        Phone.enemyAt(game, 0, 20, 20);
        Phone.enemyAt(game, 1, 150, 20);
        // Kind 4 beats both placed enemies, wherever they stand, for 100 points each.
        block.spawn(4, player.getX(), player.getY());
        block.update();
        assertFalse(enemies[0].isAlive());
        assertFalse(enemies[1].isAlive());
        assertEquals(200, game.getHud().score);

        // Kind 5 doubles the arrows' range, to 40, and speed, to 2.
        block.spawn(5, player.getX(), player.getY());
        block.update();
        assertEquals("boosted arrows fly twice as far", 40, player.getArrowRange());
        assertEquals("and twice as fast", 2, player.getArrowSpeed());

        // Kind 0 shields the player, so tryFinish refuses, and it sets the step count to 2.
        block.spawn(0, player.getX(), player.getY());
        block.update();
        assertFalse("shielded", player.tryFinish());
        assertEquals(2, player.getStepCount());
    }
}
