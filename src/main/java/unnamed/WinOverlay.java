/*
 * Paints the level-won message, the level and the score centred on the screen over the
 * TileBackground drawing, and only while the dirty flag is set.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Overlay shown when a level has been won. */
public final
class WinOverlay extends TileBackground {

    public
    WinOverlay(Grid board) {
        super(board);
    }

    public final
    void paint(Graphics graphics, int width, int height) {
        if (!this.dirty) {
            return;
        }
        super.paint(graphics, width, height);
        Font font = Font.getFont(Font.FACE_MONOSPACE,
                                 Font.STYLE_PLAIN,
                                 Font.SIZE_LARGE);
        graphics.setFont(font);
        // Measured from the large font and used as the spacing for all three lines, even after the
        // score switches to the medium font.
        final int lineHeight = graphics.getFont().getHeight();

        graphics.setColor(0xFFFFFF);
        graphics.drawString("You've WON!!",
                            width / 2,
                            height / 2 - lineHeight,
                            Graphics.HCENTER | Graphics.BASELINE);
        // targetY is labelled as the level and targetX as the score.
        graphics.drawString("Level: " + this.targetY,
                            width / 2,
                            height / 2,
                            Graphics.HCENTER | Graphics.BASELINE);
        graphics.setFont(Font.getFont(Font.FACE_MONOSPACE,
                                      Font.STYLE_PLAIN,
                                      Font.SIZE_MEDIUM));
        graphics.drawString("Score: " + this.targetX,
                            width / 2,
                            height / 2 + lineHeight,
                            Graphics.HCENTER | Graphics.BASELINE);
    }

}
