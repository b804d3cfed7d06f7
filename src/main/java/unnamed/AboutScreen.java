/*
 * Draws a static credits page: a black fill, a centered background image and a column of centered
 * text lines, with the inherited menu's single back button at the bottom center. The constructor
 * loads the font, the button sprite and the image, then calls layout. Layout must run again
 * whenever the screen size changes so that painting uses the new width and height.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AboutScreen
        extends Menu {
    private final Image background;
    private int width;
    private int height;
    private final Font font;

    public AboutScreen(int screenWidth, int screenHeight, MenuListener listener) {
        // One menu slot, filled below with the two-frame back button.
        super(1, listener);
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.setItem(0, new FrameSprite(this.createSprite("back.png", 2)));
        this.background = this.loadImage("ground0.png");
        this.layout(screenWidth, screenHeight);
    }

    public final void layout(int newWidth, int newHeight) {
        this.width = newWidth;
        this.height = newHeight;
        int centerX = this.width / 2;
        FrameSprite item = this.getItem(0);
        // Places the button near the bottom edge; for a 320-pixel height and a 30-pixel item the y
        // is 320 - 15 - 1 = 304.
        item.setPosition(centerX, this.height - item.getHeight() / 2 - 1);
    }

    protected final void paintButtons(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.width, this.height);
        graphics.setColor(0xFFFFFF);
        int centerX = this.width / 2;
        // The text column starts one ninth of the way down the screen, and each line adds one font
        // height. Groups are separated by 5 extra pixels and the last group by 15.
        int y1 = this.height / 9;
        graphics.drawImage(this.background, this.width / 2, this.height / 2,
                Graphics.HCENTER | Graphics.VCENTER);
        graphics.setFont(this.font);
        graphics.drawString("Zuzumba", centerX, y1, Graphics.HCENTER | Graphics.BASELINE);
        int y2 = y1 + this.font.getHeight();
        graphics.drawString("Version: 1.0", centerX, y2, Graphics.HCENTER | Graphics.BASELINE);
        int y3 = y2 + this.font.getHeight();
        graphics.drawString("By: Example Studio", centerX, y3,
                Graphics.HCENTER | Graphics.BASELINE);
        int y4 = y3 + (this.font.getHeight() + 5);
        graphics.drawString("email:", centerX, y4, Graphics.HCENTER | Graphics.BASELINE);
        int y5 = y4 + this.font.getHeight();
        graphics.drawString("info@studio.example", centerX, y5,
                Graphics.HCENTER | Graphics.BASELINE);
        int y6 = y5 + (this.font.getHeight() + 5);
        graphics.drawString("Website:", centerX, y6, Graphics.HCENTER | Graphics.BASELINE);
        int y7 = y6 + this.font.getHeight();
        graphics.drawString("www.studio.example", centerX, y7,
                Graphics.HCENTER | Graphics.BASELINE);
        int y8 = y7 + (this.font.getHeight() + 15);
        graphics.drawString("(c)Copyright:", centerX, y8, Graphics.HCENTER | Graphics.BASELINE);
        graphics.drawString("studio.example", centerX, y8 + (this.font.getHeight() + 5),
                Graphics.HCENTER | Graphics.BASELINE);
        // Painted after the text so the back button is not covered.
        super.paintButtons(graphics);
    }
}
