package unnamed;

final class GameCallbacksImpl
        implements GameCallbacks {
    private final Game game;

    GameCallbacksImpl(Game game) {
        this.game = game;
    }

    public final void removeWalker(Walker walker) {
        Game.handleEntity(this.game, walker);
    }

    /**
     * Blocked by the stage, by the player when another walker moves, or by an enemy other than the
     * walker itself.
     */
    public final boolean isPathClear(Walker walker, int x, int y, int width, int height) {
        if (Game.getStage(this.game).isBlocked(x, y, width, height)) {
            return true;
        }
        if (walker != Game.getPlayer(this.game) && Game.getPlayer(this.game).overlaps(x, y, width, height)) {
            return true;
        }
        if (Game.getEnemies(this.game).isOccupied(walker, x, y, width, height)) {
            return true;
        }
        return false;
    }

    public final boolean canPlace(Walker walker) {
        return Game.getStage(this.game).containsGoal(walker);
    }

    /**
     * Each cooldown start leaves a trail spawned from the walker.
     */
    public final void notifyMoved(Walker walker) {
        Game.getTrailLayer(this.game).spawnFrom(walker);
    }
}
