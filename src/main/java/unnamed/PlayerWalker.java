package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * Walker driven by key input; boost and shield timers count down once per input tick.
 */
public final class PlayerWalker
        extends Walker {
    private int boostTimer = 0;
    private int shieldTimer = 0;

    public PlayerWalker(Level level, Grid tiles, GameCallbacks host) {
        super(new Point(level.getPlayerX(), level.getPlayerY()), tiles, host);
        this.rotates = false;
    }

    protected final AnimSet getAnimation() {
        return this.game.playerAnim;
    }

    /**
     * While shielded, the walker takes two steps per tick.
     */
    protected final int getStepCount() {
        return this.shieldTimer > 0 ? 2 : 1;
    }

    /**
     * Boost doubles the range and the speed of its arrows, for example 20 becomes 40.
     */
    public final int getArrowRange() {
        int range = super.getArrowRange();
        return this.boostTimer > 0 ? range * 2 : range;
    }

    public final int getArrowSpeed() {
        int speed = super.getArrowSpeed();
        return this.boostTimer > 0 ? speed * 2 : speed;
    }

    /**
     * While shielded, phase 1 lasts as long as the shield time still left, not the default 100
     * frames.
     */
    protected final int durationFor(int phase) {
        if (phase == 1 && this.shieldTimer > 0) {
            return this.shieldTimer;
        }
        return super.durationFor(phase);
    }

    /**
     * The timers are cleared before super.reset so that durationFor uses the default lengths for
     * the new state.
     */
    public final void reset() {
        this.boostTimer = 0;
        this.shieldTimer = 0;
        super.reset();
    }

    public final void boost() {
        this.boostTimer = 400;
    }

    /**
     * Shield restarts phase 1 with a 400-frame timer through durationFor.
     */
    public final void shield() {
        this.shieldTimer = 400;
        this.setPhase(1);
    }

    /**
     * The timers are clamped at zero, so they never go negative across ticks.
     */
    public final void applyInput(int input) {
        if (--this.boostTimer < 0) {
            this.boostTimer = 0;
        }
        if (--this.shieldTimer < 0) {
            this.shieldTimer = 0;
        }
        super.update();
        if (this.isActive()) {
            boolean moving = false;
            // Directions are checked in order left, right, up, down; the last one pressed decides
            // the final facing.
            if ((input & GameCanvas.LEFT_PRESSED) != 0 && !this.setState(3)) {
                moving = true;
            }
            if ((input & GameCanvas.RIGHT_PRESSED) != 0 && !this.setState(1)) {
                moving = true;
            }
            if ((input & GameCanvas.UP_PRESSED) != 0 && !this.setState(0)) {
                moving = true;
            }
            if ((input & GameCanvas.DOWN_PRESSED) != 0 && !this.setState(2)) {
                moving = true;
            }
            this.moving = moving;
            if (moving) {
                this.moveSteps();
            }
            // Fire shoots, unless the last shot's cooldown is still running.
            if ((input & GameCanvas.FIRE_PRESSED) != 0) {
                this.fire();
            }
        }
    }

    /**
     * Picks the directional animation before super.setState, so updateSprite sees the matching
     * frames.
     */
    protected final boolean setState(int state) {
        if (this.state != state) {
            this.dirty = true;
            switch (state) {
                case 0: {
                    this.game.playerAnim = this.game.upAnim;
                    break;
                }
                case 1: {
                    this.game.playerAnim = this.game.rightAnim;
                    break;
                }
                case 2: {
                    this.game.playerAnim = this.game.downAnim;
                    break;
                }
                case 3: {
                    this.game.playerAnim = this.game.leftAnim;
                }
            }
        }
        return super.setState(state);
    }

    public final void save(DataOutputStream stream) throws IOException {
        super.save(stream);
        stream.writeInt(this.boostTimer);
        stream.writeInt(this.shieldTimer);
    }

    public final void load(DataInputStream stream) throws IOException {
        super.load(stream);
        this.boostTimer = stream.readInt();
        this.shieldTimer = stream.readInt();
    }
}
