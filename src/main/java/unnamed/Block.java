/*
 * A pooled square block, four tiles on a side, that is spawned with a type and position and stays
 * active until its mover condition returns true. It is saved and loaded with its type and active
 * flag. Spawn and update only set flags; updateSprite later applies the image for the type and the
 * visibility, so sprite changes happen on refresh.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.game.Sprite;

public final class Block
        extends GameObject {
    private volatile int type = 0;
    private volatile boolean needsImage = true;
    private volatile boolean active = false;
    private volatile boolean visibilityDirty = true;
    private final Condition mover;

    public Block(Grid tiles, Condition mover) {
        super(tiles.tileSize << 2, tiles.tileSize << 2, tiles);
        this.mover = mover;
    }

    protected final Sprite createSprite() {
        return new Sprite(this.game.blockImage0, this.width, this.height);
    }

    public final void updateSprite() {
        if (this.needsImage) {
            this.needsImage = false;
            // Types 0 to 5 pick matching images; any other type leaves the current image.
            switch (this.type) {
                case 0: {
                    this.sprite.setImage(this.game.blockImage0, this.width, this.height);
                    break;
                }
                case 1: {
                    this.sprite.setImage(this.game.blockImage1, this.width, this.height);
                    break;
                }
                case 2: {
                    this.sprite.setImage(this.game.blockImage2, this.width, this.height);
                    break;
                }
                case 3: {
                    this.sprite.setImage(this.game.blockImage3, this.width, this.height);
                    break;
                }
                case 4: {
                    this.sprite.setImage(this.game.blockImage4, this.width, this.height);
                    break;
                }
                case 5: {
                    this.sprite.setImage(this.game.blockImage5, this.width, this.height);
                }
            }
        }
        if (this.visibilityDirty) {
            this.visibilityDirty = false;
            this.sprite.setVisible(this.active);
        }
        super.updateSprite();
    }

    public final void update() {
        if (!this.active) {
            return;
        }
        // Inactive blocks skip the condition; a true result deactivates the block and marks it for
        // hiding.
        if (this.mover.test(this)) {
            this.active = false;
            this.visibilityDirty = true;
        }
    }

    public final int getType() {
        return this.type;
    }

    public final void spawn(int type, int x, int y) {
        // Reuses this block: setting both dirty flags makes the next refresh swap the image and
        // show it.
        this.type = type;
        this.needsImage = true;
        this.active = true;
        this.visibilityDirty = true;
        this.setPosition(x, y);
    }

    public final void save(DataOutputStream stream) throws IOException {
        // Writes the base state, then the type, then the active flag; load reads them in the same
        // order.
        super.save(stream);
        stream.writeInt(this.type);
        stream.writeBoolean(this.active);
    }

    public final void load(DataInputStream stream) throws IOException {
        super.load(stream);
        this.type = stream.readInt();
        this.active = stream.readBoolean();
    }
}
