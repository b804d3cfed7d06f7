/*
 * Collects a pickup when the living player touches it, and lowers the coin count by one.
 */
package unnamed;

final class PickupHandler
        implements Checker {
    private final Game owner;

    PickupHandler(Game owner) {
        this.owner = owner;
    }

    public final boolean accept(Pickup pickup) {
        if (this.owner.getPlayer().isAlive() && this.owner.getPlayer().collidesWith(pickup)) {
            this.owner.getHud().coins--;
            // With no enemies and no coins left, the level is won with a bonus of 100 per life,
            // for example 300 for 3 lives.
            if (this.owner.getHud().enemiesLeft == 0 && this.owner.getHud().coins == 0) {
                this.owner.addScore(this.owner.getLives() * 100);
                this.owner.onLevelWon();
            }
            return true;
        }
        return false;
    }
}
