/*
 * Derives the corner zones and swipe threshold from the screen size, and remembers where a touch
 * started through setAnchor. On each drag it compares the point with that anchor and calls one
 * command on the ButtonActions it wraps.
 */
package unnamed;

/**
 * Maps drags to commands: the bottom corners give Next or the menu, long swipes steer, and anything
 * else fires.
 */
public final class TouchController {
    private final ButtonActions commands;
    private final int threshold;
    private int anchorX = 0;
    private int anchorY = 0;
    private int swipeLimitY;
    private int leftLimit;
    private int rightLimit;

    public TouchController(int width, int height, ButtonActions commands) {
        this.commands = commands;
        // The minimum swipe length is 10% of the shorter side, for example 24 pixels on a 240 by
        // 320 screen.
        this.threshold = Math.min(width, height) * 10 / 100;
        this.setSize(width, height);
    }

    public final void setSize(int width, int height) {
        // The corner zones are the bottom tenth combined with the outer thirds: for 240 by 320, y
        // above 288 with x below 80 or above 160.
        this.swipeLimitY = height - height / 10;
        this.leftLimit = width / 3;
        this.rightLimit = width - width / 3;
    }

    public final void setAnchor(int x, int y) {
        this.anchorX = x;
        this.anchorY = y;
    }

    public final void handleDrag(int x, int y) {
        if (x < this.leftLimit && y > this.swipeLimitY) {
            this.commands.advance();
            return;
        }
        if (x > this.rightLimit && y > this.swipeLimitY) {
            this.commands.showMenu();
            return;
        }
        int dx = x - this.anchorX;
        int absDx = Math.abs(dx);
        int dy = y - this.anchorY;
        int absDy = Math.abs(dy);
        if (Math.max(absDx, absDy) >= this.threshold) {
            // Equal movement on both axes counts as vertical.
            if (absDx > absDy) {
                if (dx > 0) {
                    this.commands.pressRight();
                } else {
                    this.commands.pressLeft();
                }
            } else if (dy > 0) {
                this.commands.pressDown();
            } else {
                this.commands.pressUp();
            }
            return;
        }
        this.commands.pressFire();
    }
}
