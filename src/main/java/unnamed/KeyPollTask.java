/*
 * On each timer run, hands the screen's current key-state bits to the game's key handler.
 */
package unnamed;

import java.util.TimerTask;

final class KeyPollTask
        extends TimerTask {
    private final GameScreen owner;

    KeyPollTask(GameScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.getGame().handleKey(this.owner.getKeyStates());
    }
}
