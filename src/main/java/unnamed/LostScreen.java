package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Repaints only when marked dirty; the text lines are centered below the background.
 */
public final class LostScreen
        extends TileBackground {
    public volatile int highScore = 0;

    public LostScreen(Grid grid) {
        super(grid);
    }

    public final void paint(Graphics graphics, int screenWidth, int screenHeight) {
        if (!this.dirty) {
            return;
        }
        super.paint(graphics, screenWidth, screenHeight);
        // The title uses a large font, and its height sets the spacing of the lines that follow.
        graphics.setFont(Font.getFont(32, 0, 16));
        int height = graphics.getFont().getHeight();
        graphics.setColor(16777215);
        graphics.drawString("You Lost!!", screenWidth / 2, screenHeight / 2 - height, 1 | 0x40);
        graphics.setFont(Font.getFont(32, 0, 0));
        // The level is read from targetY and the score from targetX.
        graphics.drawString(new StringBuffer().append("Level: ").append(this.targetY).toString(), screenWidth / 2, screenHeight / 2, 1 | 0x40);
        graphics.drawString(new StringBuffer().append("Score: ").append(this.targetX).toString(), screenWidth / 2, screenHeight / 2 + height, 1 | 0x40);
        graphics.drawString(new StringBuffer().append("High Score: ").append(this.highScore).toString(), screenWidth / 2, screenHeight / 2 + height * 2, 1 | 0x40);
    }
}
