/*
 * A reusable two-tile explosion effect that stays hidden until flashAt centers it on a point. Each
 * sprite refresh then steps one frame and hides the effect after the last frame.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class Explosion
        extends GameObject {
    private volatile boolean flashPending = false;

    public Explosion(Grid tiles) {
        super(tiles.tileSize << 1, tiles.tileSize << 1, tiles);
    }

    protected final Sprite createSprite() {
        Sprite sprite = new Sprite(this.game.explosionImage, this.width, this.height);
        sprite.setVisible(false);
        return sprite;
    }

    public final void updateSprite() {
        super.updateSprite();
        if (this.sprite.isVisible()) {
            if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1) {
                this.sprite.setVisible(false);
            } else {
                this.sprite.nextFrame();
            }
        }
        // Handled after the frame step, so a new flash shows frame 0 on this refresh even if an
        // earlier one was still playing.
        if (this.flashPending) {
            this.flashPending = false;
            this.sprite.setVisible(true);
            this.sprite.setFrame(0);
        }
    }

    public final void flashAt(int x, int y) {
        this.setPosition(x - this.width / 2, y - this.height / 2);
        this.flashPending = true;
    }
}
