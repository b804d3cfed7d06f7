package unnamed;

final class CollisionListener2
        implements Checker {
    private final Game owner;

    CollisionListener2(Game owner) {
        this.owner = owner;
    }

    /**
     * The last pickup with no enemies left gives a bonus of lives times 100, then the level is
     * won.
     */
    public final boolean accept(Pickup pickup) {
        if (Game.getPlayer(this.owner).isAlive2() && Game.getPlayer(this.owner).collidesWith(pickup)) {
            Game.getHud(this.owner).pickupsLeft--;
            if (Game.getHud(this.owner).enemiesLeft == 0 && Game.getHud(this.owner).pickupsLeft == 0) {
                Game.addScore(this.owner, Game.getLives(this.owner) * 100);
                Game.triggerWin(this.owner);
            }
            return true;
        }
        return false;
    }
}
