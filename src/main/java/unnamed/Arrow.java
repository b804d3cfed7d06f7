package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * Projectile that advances one tile per step, with several steps in each update.
 */
public final class Arrow
        extends GameObject {
    private volatile boolean active = false;
    private volatile boolean visibleDirty = true;
    private CollisionListener chooser;
    private int life = 0;
    private int steps = 0;
    public Walker target;

    public Arrow(Grid tiles, CollisionListener chooser) {
        super(tiles.tileSize << 1, tiles.tileSize << 1, tiles);
        this.chooser = chooser;
    }

    protected final Sprite createSprite() {
        return new Sprite(this.game.arrowAnim.image);
    }

    /**
     * An arrow already in flight ignores new launches.
     */
    public final void launch(int x, int y, int state, int life, int steps, Walker target) {
        if (this.active) {
            return;
        }
        this.setPosition(x - this.width / 2, y - this.height / 2);
        this.setState(state);
        this.setActive(true);
        this.life = life;
        this.steps = steps;
        this.target = target;
        this.update();
    }

    /**
     * Life goes down before the hit test; a hit or spent life deactivates the arrow and ends the
     * loop on the next pass.
     */
    public final void update() {
        int i = 0;
        while (i < this.steps) {
            Arrow self = this;
            if (self.active) {
                self.life--;
                if (!self.chooser.handleHit(self) && self.life >= 0) {
                    self.move(self.game.tileSize);
                    ++i;
                    continue;
                }
                self.setActive(false);
                continue;
            }
            break;
        }
        return;
    }

    private void setActive(boolean active) {
        this.active = active;
        this.visibleDirty = true;
    }

    public final boolean isAlive() {
        return this.active;
    }

    /**
     * Visibility follows the active flag once it changes.
     */
    public final void updateSprite() {
        this.sprite.nextFrame();
        super.updateSprite();
        if (this.visibleDirty) {
            this.visibleDirty = false;
            this.sprite.setVisible(this.active);
        }
    }
}
