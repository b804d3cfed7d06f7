/*
 * Keeps three reusable blocks. While spawning is on, it counts a timer down each tick and places
 * the next block in turn at a random spot inside the level, then updates every block.
 */
package unnamed;

import com.ei.bp.Main;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

public final class BlockSpawner
        extends SpriteGroup {
    private static final Random rng = new Random(System.currentTimeMillis());
    private final Level host;
    private boolean spawning = true;
    private int spawnTimer = 300;

    public BlockSpawner(Level host, Grid tiles, Condition condition) {
        super(3);
        this.host = host;
        int i = 0;
        while (i < this.sprites.length) {
            this.sprites[i] = new Block(tiles, condition);
            ++i;
        }
    }

    public final void tickAll() {
        int roll;
        if (this.spawning) {
            this.spawnTimer--;
            // The timer starts at 300 and is reset to a value from 300 to 599, so spawns are at
            // least 301 ticks apart.
            if (this.spawnTimer < 0) {
                // Outside debug mode every roll from 0 to 5 spawns that block type; in debug mode
                // only rolls 0 to 2 do.
                if ((roll = rng.nextInt(6)) <= 2 || !Main.isDebug()) {
                    // The bounds keep the whole block inside the level width and height.
                    int x = rng.nextInt(this.host.widthPx - this.sprites[0].width);
                    int y = rng.nextInt(this.host.heightPx - this.sprites[0].height);
                    ((Block) this.nextSprite()).spawn(roll, x, y);
                }
                this.spawnTimer = 300 + rng.nextInt(300);
            }
        }
        super.tickAll();
    }

    public final void stop() {
        this.spawning = false;
    }

    public final void save(DataOutputStream stream) throws IOException {
        super.save(stream);
        stream.writeBoolean(this.spawning);
        stream.writeInt(this.spawnTimer);
    }

    public final void load(DataInputStream stream) throws IOException {
        super.load(stream);
        this.spawning = stream.readBoolean();
        this.spawnTimer = stream.readInt();
    }
}
