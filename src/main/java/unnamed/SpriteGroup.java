/*
 * A fixed-size pool of game objects that forwards updates, sprite refreshes, layer registration
 * and saving to each member. It also hands members out in rotation for reuse.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.game.LayerManager;

public abstract class SpriteGroup {
    protected GameObject[] sprites;
    private int cursor;

    protected SpriteGroup(int capacity) {
        this.sprites = new GameObject[capacity];
        this.cursor = 0;
    }

    /**
     * Returns the slot at the cursor and advances the cursor, wrapping after the last slot, so
     * with three slots a fourth request reuses the first.
     */
    protected final GameObject nextSprite() {
        GameObject next = this.sprites[this.cursor];
        this.cursor = (this.cursor + 1) % this.sprites.length;
        return next;
    }

    public final void addTo(LayerManager manager) {
        int i = 0;
        while (i < this.sprites.length) {
            manager.append(this.sprites[i].getSprite());
            ++i;
        }
    }

    public final void updateAll() {
        int i = 0;
        while (i < this.sprites.length) {
            this.sprites[i].updateSprite();
            ++i;
        }
    }

    public void tickAll() {
        int i = 0;
        while (i < this.sprites.length) {
            this.sprites[i].update();
            ++i;
        }
    }

    public void save(DataOutputStream stream) throws IOException {
        // The format is the count followed by each member's own data, in slot order; load expects
        // the same layout.
        stream.writeInt(this.sprites.length);
        int i = 0;
        while (i < this.sprites.length) {
            this.sprites[i].save(stream);
            ++i;
        }
    }

    public void load(DataInputStream stream) throws IOException {
        int count = stream.readInt();
        int i = 0;
        while (i < count) {
            // Entries are loaded into slots in order, up to the number of slots.
            if (i < this.sprites.length) {
                this.sprites[i].load(stream);
            }
            ++i;
        }
    }
}
