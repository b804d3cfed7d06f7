/*
 * Timer task that draws one frame: the first active pad, checked as action, then menu, then
 * directional, is painted instead of the game, and then the screen's flushGraphics is called.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

final class RenderTask extends TimerTask {

	private final GameScreen game;
	private final Graphics graphics;
	
	RenderTask(GameScreen game, Graphics graphics) {
		this.game = game;
		this.graphics = graphics;
	}

	@Override
	public final void run() {
		// paint the open menu, if any
		if(game.getActionPad().active) {
			game.getActionPad().paint(graphics);
		} else if(game.getMenuPad().active) {
			game.getMenuPad().paint(graphics);
		} else if(game.getDpad().active) {
			game.getDpad().paint(graphics);
		} else {
			game.getGame().render(graphics);
		}
		game.flushGraphics();
	}
}
