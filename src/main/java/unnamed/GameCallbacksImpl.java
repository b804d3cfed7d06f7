/*
 * Answers walker requests by delegating to the game's stage, player, enemy group and arrow pool.
 */
package unnamed;

final class GameCallbacksImpl
        implements GameCallbacks {
    private final Game game;

    GameCallbacksImpl(Game game) {
        this.game = game;
    }

    public final void removeWalker(Walker walker) {
        this.game.respawn(walker);
    }

    public final boolean isBlocked(Walker walker, int x, int y, int width, int height) {
        // A spot is blocked by the stage, by the player unless the asking walker is the player
        // itself, or by an enemy the enemy group reports.
        if (this.game.getStage().isBlocked(x, y, width, height)) {
            return true;
        }
        if (walker != this.game.getPlayer() && this.game.getPlayer().overlaps(x, y, width, height)) {
            return true;
        }
        if (this.game.getEnemies().isOccupied(walker, x, y, width, height)) {
            return true;
        }
        return false;
    }

    public final boolean isOnGoal(Walker walker) {
        return this.game.getStage().containsGoal(walker);
    }

    /**
     * Each shot launches an arrow from the walker.
     */
    public final void fireArrow(Walker walker) {
        this.game.getArrows().launch(walker);
    }
}
