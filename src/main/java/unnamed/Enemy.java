/*
 * Drives one hostile walker. It picks a new heading when its previous step attempt returned false,
 * or on a 5% roll, and weights the choice by how far it has drifted from the player spawn point. A
 * mode value of 0, 1 or 2 changes its animation, step count, cooldown, arrow range and points, and
 * is saved after the Walker fields. Each update runs the base update first, then turns, moves and
 * fires only while the enemy is active.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

public final
class Enemy extends Walker {

    /**
     * Shared by every enemy, so all direction and cooldown rolls come from one time-seeded
     * sequence.
     */
    private static final
    Random rng = new Random(System.currentTimeMillis());

    /**
     * Player spawn coordinates taken from the stage; update measures drift from this point.
     */
    private final
    Point home;
    /**
     * Four tile sizes. Drift beyond this on an axis adds weight to one state of that axis; for
     * example, tile size 16 gives 64.
     */
    private final
    int threshold;

    /**
     * Expected to be 0, 1 or 2. Any other value gets the normal animation, one step, the wider
     * cooldown range and zero points.
     */
    private
    int mode = 0;
    /**
     * Holds the negated result of moveSteps, so a false return forces a new direction on the next
     * update.
     */
    private
    boolean wasMoving = false;

    public Enemy(int index, Level stage, Grid board, GameCallbacks callbacks) {
        super(new Point(stage.getEnemyX(index), stage.getEnemyY(index)),
              board,
              callbacks);

        this.home = new Point(stage.getPlayerSpawnX(),
                                stage.getPlayerSpawnY());
        this.threshold = board.tileSize << 2;
        this.moving = true;
    }

    protected final
    AnimSet getAnimation() {
        switch (this.mode) {
            case 1: {
                return this.game.fastAnim;
            }
            case 2: {
                return this.game.toughAnim;
            }
            default: {
                return this.game.normalAnim;
            }
        }
    }

    protected final
    int getStepCount() {
        return this.mode == 1
               ? 2  // double the movement speed
               : 1;
    }

    protected final
    int cooldownFrames() {
        final int baseCooldown = super.cooldownFrames();
        // Adds a random extra of 0 to base/2-1 frames in mode 2 and 0 to 2*base-1 otherwise; with
        // base 10 that gives 10..14 versus 10..29.
        return baseCooldown
               + Enemy.rng.nextInt(this.mode == 2
                                   ? baseCooldown / 2
                                   : baseCooldown * 2);
    }

    public final
    int getArrowRange() {
        int range = super.getArrowRange();
        // Integer arithmetic: 10 gives 15, 7 gives 10.
        if (this.mode == 2) {
            // increase by factor 1.5
            return range * 3 / 2;
        }
        return range;
    }

    public final
    void update() {
        super.update();
        if (!this.isActive()) {
            return;
        }
        // pick a new direction when flagged by the previous move, otherwise with a 5% chance
        if (this.wasMoving || Enemy.rng.nextInt(100) >= 95) {
            // There is one weight per state: bScoreY for 0, bAxisPriorityY for 2, bScoreX for 3
            // and bAxisPriorityX for 1. Each starts at 1 so every state stays possible.
            int bScoreX = 1, bScoreY = 1,
                    bAxisPriorityX = 1, bAxisPriorityY = 1;
            int deltaX = this.position.x - this.home.x,
                    deltaY = this.position.y - this.home.y;
            // x axis or y axis priority?
            boolean axisXGreater = Math.abs(deltaX) > Math.abs(deltaY);
            // Drift past the threshold adds 10 to the matching weight when its axis dominates and
            // 5 otherwise. Positive drift feeds the score weights, negative drift the priority
            // weights.
            if (deltaX > this.threshold) {
                bScoreX += axisXGreater ? 10 : 5;
            }
            else if (deltaX < -this.threshold) {
                bAxisPriorityX += axisXGreater ? 10 : 5;
            }
            if (deltaY > this.threshold) {
                bScoreY += axisXGreater ? 5 : 10;
            }
            else if (deltaY < -this.threshold) {
                bAxisPriorityY += axisXGreater ? 5 : 10;
            }

            // Zeroing the current state's weight means a re-pick never keeps a current state of 0
            // to 3. The total stays at least 3, so nextInt always gets a positive bound.
            switch (this.state) {
                case 0: {
                    bScoreY = 0;
                    break;
                }
                case 1: {
                    bAxisPriorityX = 0;
                    break;
                }
                case 2: {
                    bAxisPriorityY = 0;
                    break;
                }
                case 3: {
                    bScoreX = 0;
                    break;
                }
            }
            // choose direction according to calculated weights
            final int randomWeight = Enemy.rng.nextInt(bScoreY + bAxisPriorityY + bScoreX + bAxisPriorityX);
            // Example: tile size 16, deltaX 100, deltaY 10 and state 0 give bScoreY 0,
            // bAxisPriorityY 1, bScoreX 11, bAxisPriorityX 1; a roll of 0..12 picks state 3 for
            // values 1..11.
            if (randomWeight < bScoreY) {
                this.setState(0);
            }
            else if (randomWeight < bScoreY + bAxisPriorityY) {
                this.setState(2);
            }
            else if (randomWeight < bScoreY + bAxisPriorityY + bScoreX) {
                this.setState(3);
            }
            else {
                this.setState(1);
            }
        }
        // Movement and firing run on every active update, whether or not a new direction was
        // chosen.
        this.wasMoving = !this.moveSteps();
        this.fire();
    }

    public final
    void setMode(int newMode) {
        this.mode = newMode;
        // The reset runs after the mode is stored, so anything it derives reads the new value.
        this.reset();
    }

    public final
    int getPoints() {
        switch (this.mode) {
            case 0: {
                return 100;
            }
            case 1: {
                return 150;
            }
            case 2: {
                return 200;
            }
        }
        return 0;
    }

    public final
    void save(DataOutputStream output) throws IOException {
        super.save(output);
        // Written after the Walker fields; load must read them back in the same order.
        output.writeInt(this.mode);
    }

    public final
    void load(DataInputStream input) throws IOException {
        super.load(input);
        this.mode = input.readInt();
    }

}
