package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.game.Sprite;

public abstract class GameObject {
	/** Current state of this object. */
	protected volatile int state;
	
	/** Last coordinates of the object. */
	protected final Point position;

	/** Width of this object on-screen. */
	public final int width;

	/** Height of this object on-screen. */
	public final int height;
	
	/** Reference to game objects. */
	protected final Grid game;

	/** The sprite used to draw the object. */
	protected Sprite sprite = null;

	/** Tracks if the sprite is rotated for states other than up. */
	protected boolean rotates = true;
	
	/** Dirty state flag. */
	private volatile boolean dirtyState = true;
	
	/** Dirty position flag. */
	private volatile boolean dirtyPosition = true;
	
	/** Collision detection flag. */
	private volatile boolean alive = true;
	
	protected GameObject(int width, int height, Grid game) {
		position = new Point(0, 0);
		this.state = 0;
		this.width = width;
		this.height = height;
		this.game = game;
	}
	
	/** Returns true if still alive. */
	public boolean isAlive() {
		return alive;
	}

	/** Returns the current state of this object. */
	public final int getState() {
		return state;
	}

	/** Pass in a state value defined for this object type
	 * @param newState State of the animated sprite.
	 * @return True if the state has changed. */
	protected boolean setState(int newState) {
		// The flags are set only on a real change, so repeated calls with the same state cause no
		// redraw.
		boolean dirty = state!=newState;
		state = newState;
		if(dirty) {
			dirtyState = true;
			// Position is marked dirty too, because a new rotation must be reapplied with the
			// sprite position.
			dirtyPosition = true;
		}
		return dirty;
	}

	/**
	 * All game objects are drawn at top left, but include center for
	 * collision detection.
	 * @return screen coordinate of left edge of sprite
	 */
	public final int getX() { 
		return position.x;
	}

	/**
	 * All game objects are drawn at top left, but include center for
	 * collision detection.
	 * @return screen coordinate top side of sprite
	 */
	public final int getY() { 
		return position.y;
	}

	/** Return center screen coordinate of game object */
	public final int getCenterX() { 
		return position.x+width/2;
	}

	/** Return center screen coordinate of game object */
	public final int getCenterY() { 
		return position.y+height/2;
	}

	/** Performs an intersection test with the given object.
	 * @see #overlaps(int, int, int, int) 
	 * @param sprite The game object to check for a collision.
	 * @return True if the two sprites are on top of each other. */
	public final boolean collidesWith(GameObject sprite) {
		return overlaps(sprite.position.x, sprite.position.y, sprite.width, sprite.height);
	}

	/**
	 * Returns true if the border coordinates for this sprite and the
	 * specified bounding box intersect. 
	 * <p>The algorithm uses a simple bounding box intersection test.
	 * </p>
	 * @param x Left position.
	 * @param y Top position.
	 * @param w Width of bounding box.
	 * @param h Height of bounding box.
	 * @return True if the two boxes overlap.
	 */
	public final boolean overlaps(int x, int y, int w, int h) {
		if(!canCollide()) {
			return false; // ignore sprites that cannot collide
		}
		// Edges that only touch do not count as overlap, since both comparisons are strict.
		if(overlapRange(x, x+w, position.x, position.x+width) && 
				overlapRange(y, y+h, position.y, position.y+height)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the given object can collide with others.
	 * @return True by default.
	 */
	protected boolean canCollide() {
		return true;
	}

	/** 
	 * Calculates intersection between the range using positive integers.
	 * Both ranges are assumed to be valid.  (Range begin should always
	 * be less than range end.)
	 * @param min1 The first range begin position.
	 * @param max1 The first range end position.
	 * @param min2 The second range begin position.
	 * @param max2 The second range end position.
	 * @return True if the ranges intersect.
	 */
	private static boolean overlapRange(int min1, int max1, int min2, int max2) {
		// Ranges overlap when the one that starts first ends after the other begins, e.g. [0,10)
		// and [10,20) do not overlap.
		if(min1<min2) {
			if(max1>min2) {
				return true;
			}
		} else {
			if(max2>min1) {
				return true;
			}
		}
		return false;
	}

	/** Move sprite along the ground given the pixels to move.
	 * @param pixels a positive value
	 * @return True if successful. */
	protected boolean move(int pixels) {
		int x = position.x, y = position.y;
		// States 0 to 3 stand for up, right, down and left in screen coordinates, where y grows
		// downward; any other state leaves the position unchanged.
		switch(state) {
		case 0:	y-=pixels; break;	
		case 1: x+=pixels; break;
		case 2:	y+=pixels; break;
		case 3: x-=pixels; break;
		}
		return setPosition(x, y); // attempt to update sprite location
	}
	
	/**
	 * Assumes the coordinates stay within the bounds.
	 * @param x The new x position.
	 * @param y The new y position.
	 * @return True if this object actually moves.
	 */
	protected boolean setPosition(int x, int y) {
		// No bounds check is made here; subclasses may override to reject moves.
		position.x = x;
		position.y = y;
		dirtyPosition = true;
		return true;
	}
	
	/**
	 * Returns the sprite used to draw this object.
	 * The sprite is created lazily when the method is called.
	 * @return The sprite used to draw.
	 */
	public final Sprite getSprite() {
		if(sprite==null) {
			sprite = createSprite();
		}
		return sprite;
	}
	
	/**
	 * Creates the sprite used to draw the object on-screen. 
	 * @return A sprite capable of changing into different orientations.
	 */
	protected abstract Sprite createSprite();
	
	/**
	 * Move the game object using the latest state and position values.
	 */
	public void updateSprite() {
		// getSprite must have been called first, since the sprite field is used directly and is
		// null until then.
		if(dirtyState) {
			dirtyState = false;
			switch(state) {
				case 0: 
					sprite.setTransform(Sprite.TRANS_NONE);
					break;
				case 1: 
					// When rotates is false the old transform is kept for the side states, while
					// state 0 always resets it.
					if(rotates)
						sprite.setTransform(Sprite.TRANS_ROT90);
					break;
				case 2: 
					if(rotates)
						sprite.setTransform(Sprite.TRANS_ROT180);
					break;
				case 3: 
					if(rotates)
						sprite.setTransform(Sprite.TRANS_ROT270);
					break;
			}
		}
		if(dirtyPosition) {
			dirtyPosition = false;
			sprite.setPosition(position.x, position.y);
		}
	}
	
	/**
	 * Called every frame so that subclasses can change direction or do
	 * other secondary actions.
	 */
	public void update() {}
	
	/**
	 * Writes the internal state of this object to the stream.
	 * @param stream The output stream.
	 * @throws IOException Upon I/O failure.
	 */
	public void save(DataOutputStream stream) throws IOException {
		// The field order, state then x then y, must match load.
		stream.writeInt(state);
		position.write(stream);
	}
	
	/**
	 * Updates the internal state of this object by reading from the stream.
	 * @param stream The input stream.
	 * @throws IOException Upon I/O failure.
	 */
	protected void load(DataInputStream stream) throws IOException {
		// Loading sets the fields without setting the dirty flags, so the sprite is not moved
		// until something else marks it.
		state = stream.readInt();
		Point loaded = Point.read(stream);
		position.x = loaded.x;
		position.y = loaded.y;
	}
}
