/*
 * A pooled projectile two tiles square. Once launched, it advances a fixed number of tiles per
 * update until the collision listener reports a hit or its life runs out, then hides itself on the
 * next sprite refresh.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class Arrow
        extends GameObject {
    private volatile boolean active = false;
    private volatile boolean visibleDirty = true;
    private CollisionListener listener;
    private int life = 0;
    private int steps = 0;
    public Walker shooter;

    public Arrow(Grid tiles, CollisionListener listener) {
        super(tiles.tileSize << 1, tiles.tileSize << 1, tiles);
        this.listener = listener;
    }

    protected final Sprite createSprite() {
        return new Sprite(this.game.arrowAnim.image);
    }

    public final void launch(int x, int y, int state, int life, int steps, Walker shooter) {
        // An arrow already in flight ignores new launches.
        if (this.active) {
            return;
        }
        // Centers the arrow on the given point.
        this.setPosition(x - this.width / 2, y - this.height / 2);
        this.setState(state);
        this.setActive(true);
        this.life = life;
        this.steps = steps;
        this.shooter = shooter;
        this.update();
    }

    public final void update() {
        // Each step spends one life, then moves one tile. With life 1 and steps 2, the first step
        // moves and the second drops life to -1 and deactivates the arrow, which ends the loop.
        int i = 0;
        while (i < this.steps) {
            if (this.active) {
                this.life--;
                if (!this.listener.handleHit(this) && this.life >= 0) {
                    this.move(this.game.tileSize);
                    ++i;
                    continue;
                }
                this.setActive(false);
                continue;
            }
            break;
        }
    }

    private void setActive(boolean active) {
        this.active = active;
        this.visibleDirty = true;
    }

    public final boolean isAlive() {
        return this.active;
    }

    public final void updateSprite() {
        this.sprite.nextFrame();
        super.updateSprite();
        // Visibility changes are applied on the sprite refresh rather than when the flag flips.
        if (this.visibleDirty) {
            this.visibleDirty = false;
            this.sprite.setVisible(this.active);
        }
    }
}
