package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A wrapper for a LCDUI sprite that only displays and interacts
 * with the first or second frame of the image strip.
 */
public final
class FrameSprite {

    private
    Sprite sprite;
    private volatile
    boolean selected = false;

    public
    FrameSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    public final
    void setSelected(boolean selected) {
        this.selected = selected;
        // Frame 1 shows the selected image, frame 0 the normal one.
        this.sprite.setFrame(this.selected ? 1 : 0);
    }

    public final
    boolean isSelected() {
        return this.selected;
    }

    public final
    int getHeight() {
        if (this.sprite.isVisible()) {
            return this.sprite.getHeight();
        }
        return 0;
    }

    public final
    void setPosition(int x, int y) {
        // The given point is treated as the sprite centre.
        this.sprite.setPosition(x - this.sprite.getWidth() / 2,
                                y - this.sprite.getHeight() / 2);
    }

    public final
    boolean containsPoint(int x, int y) {
        if (!this.sprite.isVisible()) {
            return false;
        }
        final int spriteX = this.sprite.getX(),
                  spriteY = this.sprite.getY();
        // Strict comparisons exclude the border pixels.
        return x > spriteX
               && x < spriteX + this.sprite.getWidth()
               && y > spriteY
               && y < spriteY + this.sprite.getHeight();
    }

    public final
    void paint(Graphics graphics) {
        this.sprite.paint(graphics);
    }

}
