/*
 * A collectible four tiles square, placed centered on a level waypoint with a random frame, that
 * disappears once its checker accepts it. Update only sets flags, and updateSprite applies the
 * frame and visibility on the next refresh. Save and load carry the frame index after the base
 * state.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.game.Sprite;

public final class Pickup
        extends GameObject {
    private static final Random rng = new Random(System.currentTimeMillis());
    private volatile int frameIndex = 0;
    private volatile boolean frameDirty = true;
    private volatile boolean visible = true;
    private volatile boolean visibilityDirty = true;
    private final Checker collider;

    public Pickup(int index, Level level, Grid tiles, Checker collider) {
        super(tiles.tileSize << 2, tiles.tileSize << 2, tiles);
        // Picks frame 0, 1 or 2.
        this.frameIndex = rng.nextInt(3);
        this.position.x = level.getWaypointX(index) - this.width / 2;
        this.position.y = level.getWaypointY(index) - this.height / 2;
        this.collider = collider;
    }

    protected final Sprite createSprite() {
        return new Sprite(this.game.pickupImage, this.width, this.height);
    }

    public final void update() {
        if (!this.visible) {
            return;
        }
        // Acceptance by the checker means the pickup is collected; after that it stops checking.
        if (this.collider.accept(this)) {
            this.visible = false;
            this.visibilityDirty = true;
        }
    }

    public final void updateSprite() {
        if (this.frameDirty) {
            this.frameDirty = false;
            // The modulo keeps the index inside the image's frame count, so index 2 on a two-frame
            // image shows frame 0.
            this.sprite.setFrame(this.frameIndex % this.sprite.getRawFrameCount());
        }
        if (this.visibilityDirty) {
            this.visibilityDirty = false;
            this.sprite.setVisible(this.visible);
        }
        super.updateSprite();
    }

    public final void save(DataOutputStream stream) throws IOException {
        super.save(stream);
        stream.writeInt(this.frameIndex);
    }

    public final void load(DataInputStream stream) throws IOException {
        super.load(stream);
        this.frameIndex = stream.readInt();
    }
}
