/*
 * Builds a fixed set of Enemy objects, one per stage enemy index up to a cap, and answers
 * questions over the group: how many are alive, whether a rectangle overlaps any enemy but one,
 * and which enemy an arrow can hit. A freeze timer makes tickAll skip the group tick for 500
 * calls, and it is saved after the group data.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Holds the hostile sprites in a level and makes them interact as
 * a group.
 */
public final
class EnemyPool extends SpriteGroup {

    /**
     * Counts down by one per tickAll call; a nonzero value means the pool is frozen.
     */
    private
    int freezeTimer = 0;

    public
    EnemyPool(Level stage, int minEnemies, Grid board, GameCallbacks callbacks) {
        // The pool size is the smaller of the requested count and the stage's enemy count, so 3
        // and 5 give 3. Enemy i takes stage position i.
        super(Math.min(minEnemies, stage.getEnemyCount()));
        for (int i = 0; i < this.sprites.length; ++i) {
            this.sprites[i] = new Enemy(i, stage, board, callbacks);
        }

    }

    public final
    int countAlive() {
        int counter = 0;
        for (int i = 0; i < this.sprites.length; ++i) {
            if (this.getEnemy(i).isAlive()) {
                counter++;
            }
        }
        return counter;
    }

    private
    Enemy getEnemy(int i) {
        // The cast holds because the constructor fills every slot with an Enemy.
        return (Enemy) this.sprites[i];
    }

    public final
    boolean isOccupied(Walker ignored, int x, int y, int width, int height) {
        for (int i = 0; i < this.sprites.length; ++i) {
            Enemy enemy = this.getEnemy(i);
            // This is a reference comparison, so only that exact walker is skipped; passing null
            // tests against every enemy.
            if (ignored != enemy) {
                if (enemy.overlaps(x, y, width, height)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final
    Enemy findEnemy(Arrow target) {
        // Returns the first enemy in index order whose canHit accepts the arrow, or null when none
        // does.
        for (int i = 0; i < this.sprites.length; ++i) {
            Enemy enemy = this.getEnemy(i);
            if (enemy.canHit(target)) {
                return enemy;
            }
        }
        return null;
    }

    public final
    Enemy[] toArray() {
        // Builds a new array on each call, so callers may change it without touching the pool's
        // slots.
        Enemy[] copy = new Enemy[this.sprites.length];
        for (int i = 0; i < copy.length; ++i) {
            copy[i] = this.getEnemy(i);
        }
        return copy;
    }

    public final
    void tickAll() {
        // While the freeze timer counts down the whole pool is frozen.
        if (this.freezeTimer > 0) {
            this.freezeTimer--;
        }
        else {
            super.tickAll();
        }
    }

    public final
    void freeze() {
        // Restarts the count at 500 rather than adding to it, so repeated calls do not stack.
        this.freezeTimer = 500;
    }

    public final
    void save(DataOutputStream output) throws IOException {
        super.save(output);
        // Written after the group data, matching the read order in load.
        output.writeInt(this.freezeTimer);
    }

    public final
    void load(DataInputStream input) throws IOException {
        super.load(input);
        this.freezeTimer = input.readInt();
    }

}
