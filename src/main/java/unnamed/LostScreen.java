/*
 * Draws the game-over text, centered, over the tiled background, showing the level, the score and
 * the high score.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LostScreen
        extends TileBackground {
    public volatile int highScore = 0;

    public LostScreen(Grid grid) {
        super(grid);
    }

    public final void paint(Graphics graphics, int screenWidth, int screenHeight) {
        // Redraws only when the background is marked dirty.
        if (!this.dirty) {
            return;
        }
        super.paint(graphics, screenWidth, screenHeight);
        graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE));
        // The large font's height spaces every line, including the medium-font ones below.
        int height = graphics.getFont().getHeight();
        graphics.setColor(0xFFFFFF);
        graphics.drawString("You Lost!!", screenWidth / 2, screenHeight / 2 - height,
                Graphics.HCENTER | Graphics.BASELINE);
        graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        // targetY is shown as the level and targetX as the score.
        graphics.drawString("Level: " + this.targetY, screenWidth / 2, screenHeight / 2,
                Graphics.HCENTER | Graphics.BASELINE);
        graphics.drawString("Score: " + this.targetX, screenWidth / 2, screenHeight / 2 + height,
                Graphics.HCENTER | Graphics.BASELINE);
        graphics.drawString("High Score: " + this.highScore, screenWidth / 2, screenHeight / 2 + height * 2,
                Graphics.HCENTER | Graphics.BASELINE);
    }
}
