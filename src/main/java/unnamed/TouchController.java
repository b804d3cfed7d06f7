package unnamed;

/**
 * Maps drags to commands: the bottom corners pause or resume, long swipes steer, and anything else
 * opens the menu.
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
        // The swipe threshold is 10 percent of the shorter side, for example 24 pixels on a 240 by
        // 320 screen.
        this.threshold = Math.min(width, height) * 10 / 100;
        this.setSize(width, height);
    }

    public final void setSize(int width, int height) {
        // The corner zones are the bottom tenth in the outer thirds of the width.
        this.swipeLimitY = height - height / 10;
        this.leftLimit = width / 3;
        this.rightLimit = width - width / 3;
    }

    public final void setAnchor(int x, int y) {
        this.anchorX = x;
        this.anchorY = y;
    }

    public final void handleDrag(int x, int y) {
        int cy = y;
        int cx = x;
        TouchController self1 = this;
        int handled;
        if (cx < self1.leftLimit && cy > self1.swipeLimitY) {
            self1.commands.pause();
            handled = 1;
        } else if (cx > self1.rightLimit && cy > self1.swipeLimitY) {
            self1.commands.resume();
            handled = 1;
        } else {
            handled = 0;
        }
        if (handled != 0) {
            return;
        }
        int py = y;
        int px = x;
        TouchController self2 = this;
        int dx;
        int absDx = Math.abs(dx = px - self2.anchorX);
        int dy;
        int absDy = Math.abs(dy = py - self2.anchorY);
        int swiped;
        // The larger axis decides the swipe; a tie goes to the vertical axis.
        if (Math.max(absDx, absDy) < self2.threshold) {
            swiped = 0;
        } else {
            if (absDx > absDy) {
                if (dx > 0) {
                    self2.commands.pressFire();
                } else {
                    self2.commands.pressLeft();
                }
            } else if (dy > 0) {
                self2.commands.pressRight();
            } else {
                self2.commands.pressDown();
            }
            swiped = 1;
        }
        if (swiped != 0) {
            return;
        }
        TouchController self3 = this;
        self3.commands.pressMenu();
    }
}
