/*
 * Runs one play session. It holds the level, lives, score, best score and enemy reserve, and for
 * each level it builds the stage, player, enemy pool, object groups and layer stack. It reacts to
 * hits reported back through the callback objects it creates. handleKey advances the simulation
 * one tick; render updates sprites, centres the camera on the player and paints layers and
 * overlays. startGame and nextLevel both go through loadLevel, and saveState and loadState
 * serialise the same fields in one fixed order.
 */
package unnamed;

import com.ei.bp.Main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;

public final
class Game {
    private
    Grid board;
    private
    boolean active = true;
    private
    int level = 0;
    private
    int lives;
    private
    int state;
    private
    int score = 0;
    private
    int bestScore = 0;  // highest score reached
    /**
     * Enemies still due to receive a mode pattern on respawn; these count toward the enemies left
     * shown on the HUD.
     */
    private
    int enemiesInReserve;

    private
    Level stage;
    private
    PlayerWalker player;
    private
    EnemyPool enemies;
    private
    Hud hud;
    private
    LostScreen scoreboard;
    private
    WinOverlay winScreen;
    private
    LayerManager layers;
    private
    int viewX;  // viewport position
    private
    int viewY;
    private
    int screenWidth;
    private
    int screenHeight;

    private
    ObjectGroup arrows;
    private
    ObjectGroup explosions;
    private
    BlockSpawner blocks;
    private
    ObjectGroup pickups;

    public
    Game(int width, int height) {
        this.board = new Grid(width, height);
        this.setScreenSize(width, height);

        this.hud = new Hud(this.board);
        this.scoreboard = new LostScreen(this.board);
        this.winScreen = new WinOverlay(this.board);
    }

    public final
    void render(Graphics graphics) {
        // update animations
        this.stage.animate();
        this.arrows.updateAll();
        this.explosions.updateAll();
        this.blocks.updateAll();
        this.pickups.updateAll();
        this.player.updateSprite();
        this.enemies.updateAll();

        final int playerCenterX = this.player.getCenterX(),
                  playerCenterY = this.player.getCenterY();
        // scroll camera horizontally only if necessary
        {
            // Example: a map 320 wide, a screen 240 wide and a player centre of 200 give
            // 200-120=80, clamped to 0..80. A map narrower than the screen gets a negative half
            // difference, which centres it.
            int maxViewX = this.stage.widthPx - this.screenWidth;
            this.viewX = maxViewX > 0
                    ? Math.max(Math.min(playerCenterX - this.screenWidth / 2, maxViewX), 0)
                    : maxViewX / 2;
        }
        // scroll camera vertically only if necessary
        {
            int maxViewY = this.stage.heightPx - this.screenHeight;
            this.viewY = maxViewY > 0
                    ? Math.max(Math.min(playerCenterY - this.screenHeight / 2, maxViewY), 0)
                    : maxViewY / 2;
        }
        // align the layer manager's view window with the map
        final int maxViewX = this.stage.widthPx - this.screenWidth,
                  maxViewY = this.stage.heightPx - this.screenHeight;
        // When the map is smaller than the screen, the window spans the map past the negative
        // offset; a map of 200 and a screen of 240 give viewX -20 and width 220.
        this.layers.setViewWindow(this.viewX,
                                  this.viewY,
                                  maxViewX > 0 ? this.screenWidth
                                               : this.stage.widthPx - this.viewX,
                                  maxViewY > 0 ? this.screenHeight
                                               : this.stage.heightPx - this.viewY);
        // Clears the screen to black first, so the area outside a small map does not keep the
        // previous frame.
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        // render the scrollable layers
        this.layers.paint(graphics, 0, 0);
        // The overlays paint after the layers so they cover the play field.
        this.scoreboard.paint(graphics, this.screenWidth, this.screenHeight);
        this.winScreen.paint(graphics, this.screenWidth, this.screenHeight);
        // paint the level information over all other layers
        this.hud.paint(graphics, this.screenWidth, this.screenHeight);
    }

    public final
    void handleKey(int gameAction) {
        // Player input applies after arrows, blocks and pickups tick and before the enemies move.
        this.arrows.tickAll();
        this.blocks.tickAll();
        this.pickups.tickAll();
        this.player.applyInput(gameAction);
        this.enemies.tickAll();
    }

    public final
    void startGame() {
        this.scoreboard.clearDirty();
        this.winScreen.clearDirty();
        // Lives start at 3, but the respawn inside loadLevel spends one, leaving 2.
        this.level = 1;
        this.lives = 3;
        this.state = 0;
        this.score = 0;
        this.loadLevel();
    }

    public final
    void nextLevel() {
        this.winScreen.clearDirty();
        this.level++;
        // The extra life offsets the one that loadLevel's respawn spends, so the count carries
        // over unchanged.
        this.lives++;
        this.loadLevel();
    }

    public final
    boolean isScoreboardShown() {
        return this.scoreboard.isDirty();
    }

    public final
    boolean isWinScreenShown() {
        return this.winScreen.isDirty();
    }

    /** Respawns a walker whose removal timer has run out. */
    final
    void respawn(Walker actor) {
        // With no lives left the player is not reset; the level is lost instead.
        if (actor == this.player) {
            if (this.lives == 0) {
                this.onLevelLost();
            }
            else {
                this.player.reset();
                this.lives--;
                this.hud.lives = this.lives;
            }
        }
        else {
            // Only the first enemiesInReserve enemies are given a mode pattern; the rest keep their
            // current mode.
            if (this.enemiesInReserve != 0) {
                ((Enemy) actor).setMode(LevelRules.patternFor(this.level, this.enemiesInReserve));
                // Because the reserve counts down, each enemy gets the pattern for a different
                // reserve value, such as 4, then 3, then 2.
                this.enemiesInReserve--;
            }
        }
    }

    private
    void loadLevel() {
        // Must be set before the respawns below, which consume it.
        this.enemiesInReserve = LevelRules.sizeFor(this.level);
        // create level layout and set up environment
        this.stage = Level.create(this.level, this.board);
        // The player and enemies read from the new stage, and createLayers appends their sprites,
        // so this order must hold.
        this.createPlayer();
        this.createEnemies();
        this.createLayers(this.level);
        this.hud.score = this.score;
        // Computed before the respawns below spend the reserve.
        this.hud.enemiesLeft = this.countEnemiesLeft();
        this.hud.coins = this.pickups.countActive();
        this.hud.state = 0;
        // place the player and assign the enemy modes
        {
            // Reuses the respawn path to place the player, which also spends a life; enemies
            // then get their modes.
            this.respawn(this.player);
            // Every enemy in the pool goes through respawn, which hands out patterns while the
            // reserve lasts.
            Enemy[] enemies = this.enemies.toArray();
            for (int i = 0; i < enemies.length; ++i) {
                this.respawn(enemies[i]);
            }
        }
    }

    private
    int countEnemiesLeft() {
        // Drops to zero only when the reserve is used up and no enemy is alive; onEnemyHit
        // uses this to detect a win.
        return this.enemiesInReserve + this.enemies.countAlive();
    }

    private
    void createPlayer() {
        this.player = new PlayerWalker(this.stage, this.board, this.createListener());
    }

    private
    void createEnemies() {
        // The value from difficultyFor caps how many of the stage's enemies the pool creates.
        this.enemies = new EnemyPool(this.stage,
                                     LevelRules.difficultyFor(this.level),
                                     this.board,
                                     this.createListener());
    }

    private
    GameCallbacks createListener() {
        // Returns a fresh callback object on each call; the player and the pool each get their
        // own, both pointing back at this game.
        return new GameCallbacksImpl(this);
    }

    private
    void onLevelLost() {
        this.winScreen.clearDirty();
        this.hud.state = 2;
        this.blocks.stop();
        // show final score
        if (!this.scoreboard.isDirty()) {
            // The best score and scoreboard target are recorded only while the scoreboard is not
            // dirty, so repeat calls do not record them again.
            this.bestScore = Math.max(this.score, this.bestScore);

            this.scoreboard.highScore = this.bestScore;
            this.scoreboard.setTarget(this.score, this.level);
        }
    }

    final
    void onLevelWon() {
        this.blocks.stop();
        this.hud.state = 1;
        // Guarded like onLevelLost, so a repeated win leaves the existing target alone.
        if (!this.winScreen.isDirty()) {
            // show success screen
            this.winScreen.setTarget(this.score, this.level);
        }
    }

    /** Moves the player into the effect layer once it has been killed. */
    void onPlayerHit() {
        // The explosion plays only when tryFinish returns true.
        if (this.player.tryFinish()) {
            this.explosions.flashAt(this.player);
        }
    }

    /** Scores a killed enemy and ends the level when nothing is left. */
    void onEnemyHit(Enemy enemy) {
        if (enemy.tryFinish()) {
            this.explosions.flashAt(enemy);
            // Refreshed before the win check below, which reads it.
            this.hud.enemiesLeft = this.countEnemiesLeft();
            // Once the scoreboard is dirty, kills no longer add to the score.
            if (!this.scoreboard.isDirty()) {
                this.score += enemy.getPoints();
                // remaining lives give a bonus when the level is cleared
                if (this.hud.enemiesLeft == 0 && this.hud.coins == 0) {
                    this.score += this.lives * 100;
                    this.onLevelWon();
                }
                this.hud.score = this.score;
            }
        }
    }

    /** Adds points to the score and shows it on the HUD. */
    final
    void addScore(int points) {
        this.score += points;
        this.hud.score = this.score;
    }

    /** Gives the player one more life. */
    final
    void addLife() {
        this.lives++;
    }

    final
    Level getStage() {
        return this.stage;
    }

    final
    PlayerWalker getPlayer() {
        return this.player;
    }

    final
    EnemyPool getEnemies() {
        return this.enemies;
    }

    final
    Hud getHud() {
        return this.hud;
    }

    final
    int getLives() {
        return this.lives;
    }

    final
    ObjectGroup getExplosions() {
        return this.explosions;
    }

    final
    ObjectGroup getArrows() {
        return this.arrows;
    }

    /** Sets up the board layers that the layer manager composes into the final image. */
    private
    void createLayers(int level) {
        // One more than the stage's enemy count. Arrows and explosions each get twice this
        // capacity, so 4 enemies give 10.
        final int enemyCount = 1 + this.stage.getEnemyCount();
        this.arrows = new ObjectGroup(2 * enemyCount, this.board, new CollisionHandler(this));
        this.explosions = new ObjectGroup(2 * enemyCount, this.board);
        this.blocks = new BlockSpawner(this.stage, this.board, new ActionHandler(this));
        this.pickups = new ObjectGroup(this.stage, this.board, new PickupHandler(this));

        // append layers in the order of appearance, starting with foreground layers
        {
            // LayerManager paints index 0 on top, so pickups are foremost and the ground is drawn
            // last, underneath everything.
            this.layers = new LayerManager();
            this.pickups.addTo(this.layers);
            // Refreshed once here, before any render call.
            this.pickups.updateAll();
            this.blocks.addTo(this.layers);
            this.explosions.addTo(this.layers);
            this.layers.append(this.player.getSprite());
            this.enemies.addTo(this.layers);
            this.arrows.addTo(this.layers);
            this.layers.append(this.stage.getAnimLayer());
            this.layers.append(this.stage.getGroundLayer());
        }
    }

    public final
    void setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }

    /**
     * The write order here must match loadState exactly, so both methods change together.
     */
    public final
    byte[] saveState() {
        ByteArrayOutputStream stream = null;
        try {
            stream = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(stream);
            {
                // The debug flag from Main is saved with the game and restored on load.
                data.writeBoolean(Main.isDebug());
                data.writeInt(this.level);
                data.writeInt(this.lives);
                data.writeInt(this.state);
                data.writeInt(this.score);
                data.writeInt(this.bestScore);
                data.writeInt(this.enemiesInReserve);
                // The stage, player, enemies, blocks and pickups each write their own data, in the
                // order loadState rebuilds them.
                this.stage.write(data);
                this.player.save(data);
                this.enemies.save(data);
                this.blocks.save(data);
                this.pickups.save(data);
                data.writeBoolean(this.scoreboard.isDirty());
                data.writeBoolean(this.winScreen.isDirty());
                data.writeBoolean(this.active);
            }
            return stream.toByteArray();
        }
        catch (IOException ex) {
            // return empty array
            return new byte[0];
        }
        finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            }
            catch (IOException ex) {
                // ignore
            }
        }
    }

    public final
    boolean loadState(byte[] state) {
        // Null means nothing was saved; GameScreen then starts a new game.
        if (state == null) {
            return false;
        }
        try {
            // An empty array from a failed save ends at the first read with EOFException, which
            // the catch turns into false.
            DataInputStream data = new DataInputStream(new ByteArrayInputStream(state));
            {
                Main.setDebug(data.readBoolean());
                this.level = data.readInt();
                this.lives = data.readInt();
                this.state = data.readInt();
                this.score = data.readInt();
                this.bestScore = data.readInt();
                this.enemiesInReserve = data.readInt();
                // Objects are rebuilt in dependency order: the stage first, then the player and
                // enemies from it, then the layers, which create the blocks and pickups that are
                // loaded next.
                this.stage = Level.read(data, this.board);
                this.createPlayer();
                {
                    this.player.load(data);
                }
                this.createEnemies();
                {
                    this.enemies.load(data);
                }
                this.createLayers(this.level);
                {
                    this.blocks.load(data);
                }
                this.pickups.load(data);
                this.pickups.updateAll();
                // show messages if needed
                if (data.readBoolean()) {
                    // Replays the lost and won handling from the saved flags; this needs the
                    // blocks created above.
                    this.onLevelLost();
                }
                if (data.readBoolean()) {
                    this.onLevelWon();
                }
                this.active = data.readBoolean();

                // The HUD is refreshed last, from the restored values.
                this.hud.lives = this.lives;
                this.hud.score = this.score;
                this.hud.enemiesLeft = this.countEnemiesLeft();
                this.hud.coins = this.pickups.countActive();
            }
        }
        catch (IOException ex) {
            // Fields already read stay overwritten; the caller then runs startGame, which resets
            // the level, lives, state and score.
            return false;
        }
        return true;
    }
}
