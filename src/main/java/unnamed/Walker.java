/*
 * Base for moving characters that go through a timed phase cycle: spawning, then a protected
 * phase, then a normal active phase that lasts until tryFinish, then a short removal phase, after
 * which the host removes the walker. Update runs the cooldown and phase timers, subclasses drive
 * movement through setState and moveSteps, and every position change goes through the host's block
 * check. Phase changes only mark the sprite dirty; updateSprite applies the matching image, frame
 * sequence and visibility on the next refresh.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.game.Sprite;

public abstract class Walker
        extends GameObject {
    // 0 spawning, 1 and 2 active, 3 removed once its timer runs out
    private volatile int phase = 3;
    /**
     * Set on phase changes and cleared by updateSprite once the sprite matches the phase.
     */
    protected volatile boolean dirty = true;
    private int phaseTimer = 0;
    public volatile boolean moving = false;
    /**
     * Set by each move so that moveSteps can spend one step waiting on a goal.
     */
    private boolean waiting = false;
    private Point start;
    private GameCallbacks host;
    /**
     * Frames left before another fire request is accepted.
     */
    private int cooldown = 0;

    public Walker(Point start, Grid tiles, GameCallbacks host) {
        super(tiles.tileSize << 2, tiles.tileSize << 2, tiles);
        this.start = start;
        this.host = host;
    }

    /**
     * Restarts the timer for the new phase, so re-entering the same phase resets its length.
     */
    protected final void setPhase(int phase) {
        this.phase = phase;
        this.phaseTimer = this.durationFor(phase);
        this.dirty = true;
    }

    /**
     * Zero means the phase never times out; phase 2 stays until tryFinish moves it to 3.
     */
    protected int durationFor(int phase) {
        switch (phase) {
            case 0: {
                return 50;
            }
            case 1: {
                return 100;
            }
            case 3: {
                return 10;
            }
        }
        return 0;
    }

    public void update() {
        if (this.cooldown > 0) {
            --this.cooldown;
        }
        // A zero timer means no timeout. Otherwise the tick that reaches zero moves the phase on;
        // for example, spawning ends after 50 ticks.
        if (this.phaseTimer > 0 && --this.phaseTimer == 0)
            switch (this.phase) {
                case 0: {
                    this.setPhase(1);
                    return;
                }
                case 1: {
                    this.setPhase(2);
                    return;
                }
                // The host's removeWalker is called when the 10-tick removal timer ends.
                case 3: {
                    this.host.removeWalker(this);
                }
            }
    }

    /**
     * A running cooldown ignores new requests, so the host hears at most one fireArrow per
     * cooldown period.
     */
    protected final void fire() {
        if (this.cooldown > 0) {
            return;
        }
        this.cooldown = this.cooldownFrames();
        this.host.fireArrow(this);
    }

    protected int cooldownFrames() {
        return 15;
    }

    public final int getDirection() {
        return this.state;
    }

    public int getArrowRange() {
        return 20;
    }

    public int getArrowSpeed() {
        return 1;
    }

    protected final boolean setPosition(int x, int y) {
        // A blocked position is refused, leaving the walker where it was, and false tells the
        // caller.
        if (!this.host.isBlocked(this, x, y, this.width, this.height)) {
            return super.setPosition(x, y);
        }
        return false;
    }

    public final boolean isActive() {
        // Active only in phases 1 and 2.
        return this.phase != 0 && this.phase != 3;
    }

    protected final boolean moveSteps() {
        int steps = this.getStepCount();
        int i = 0;
        while (i < steps) {
            // On a goal, a step right after a move is spent waiting, so a walker there moves at
            // most every other step. A blocked move stops the remaining steps and returns false.
            if (this.host.isOnGoal(this) && this.waiting) {
                this.waiting = false;
            } else if (!this.move(this.game.stepSize)) {
                return false;
            }
            ++i;
        }
        return true;
    }

    protected abstract int getStepCount();

    protected final boolean move(int amount) {
        this.waiting = true;
        return super.move(amount);
    }

    protected boolean setState(int state) {
        if (this.state != state) {
            int x;
            int y;
            // States 0 and 2 snap x to the tile grid, and the others snap y, only when the state
            // actually changes. If the snapped spot is blocked, the walker keeps its position but
            // the state still changes.
            if (state == 0 || state == 2) {
                x = this.game.snapToTile(this.position.x);
                y = this.position.y;
            } else {
                x = this.position.x;
                y = this.game.snapToTile(this.position.y);
            }
            this.setPosition(x, y);
        }
        return super.setState(state);
    }

    public void reset() {
        // Puts the walker back at its start, in state 0, and restarts the spawning phase.
        this.setPosition(this.start.x, this.start.y);
        this.setState(0);
        this.setPhase(0);
    }

    /**
     * Only a walker in phase 2 can finish; any other phase returns false.
     */
    public final boolean tryFinish() {
        if (this.phase == 2) {
            this.setPhase(3);
            return true;
        }
        return false;
    }

    protected final Sprite createSprite() {
        return new Sprite(this.game.spawnImage, this.width, this.height);
    }

    public final void updateSprite() {
        super.updateSprite();
        if (this.dirty) {
            this.dirty = false;
            // Phases 1 and 2 take their frames from the subclass animation, phase 0 uses the
            // shared spawn frames, and phase 3 only hides the sprite.
            switch (this.phase) {
                case 0: {
                    this.sprite.setImage(this.game.spawnImage, this.width, this.height);
                    this.sprite.setFrameSequence(Grid.spawnSequence);
                    this.sprite.setVisible(true);
                    break;
                }
                case 1: {
                    this.sprite.setImage(this.getAnimation().image, this.width, this.height);
                    this.sprite.setFrameSequence(this.getAnimation().protectedFrames);
                    this.sprite.setVisible(true);
                    break;
                }
                case 2: {
                    this.sprite.setImage(this.getAnimation().image, this.width, this.height);
                    this.sprite.setFrameSequence(this.getAnimation().walkFrames);
                    this.sprite.setVisible(true);
                    break;
                }
                case 3: {
                    this.sprite.setVisible(false);
                    break;
                }
            }
        }
        // Frames advance on every refresh, in every phase.
        this.sprite.nextFrame();
    }

    protected abstract AnimSet getAnimation();

    /**
     * An arrow never hits the walker that shot it.
     */
    public final boolean canHit(Arrow arrow) {
        if (arrow.shooter == this) {
            return false;
        }
        return super.collidesWith(arrow);
    }

    protected final boolean canCollide() {
        // Collisions count only in phases 1 and 2, the same test as isActive.
        return this.phase != 0 && this.phase != 3;
    }

    public final boolean isAlive() {
        // Alive in every phase except the removal phase, including while spawning.
        return this.phase != 3;
    }

    public void save(DataOutputStream stream) throws IOException {
        // Writes the phase and its remaining timer after the base state; load reads them in the
        // same order.
        super.save(stream);
        stream.writeInt(this.phase);
        stream.writeInt(this.phaseTimer);
    }

    public void load(DataInputStream stream) throws IOException {
        super.load(stream);
        this.phase = stream.readInt();
        this.phaseTimer = stream.readInt();
    }
}
