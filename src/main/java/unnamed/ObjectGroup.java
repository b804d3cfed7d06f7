package unnamed;

/**
 * The constructor picks the pool: pickups, arrows or explosions. launch and flashAt cast each
 * sprite, so call each only on its own kind of pool.
 */
public class ObjectGroup extends SpriteGroup {

	/**
	 * Builds one pickup per waypoint of the level.
	 */
	public ObjectGroup(Level level, Grid base, Checker cursor) {
		super(level.getWaypointCount());
		for(int i=0; i<sprites.length; i++) {	
			sprites[i] = new Pickup(i, level, base, cursor);
		}
	}
	
	/**
	 * Counts alive sprites, so a pool with none left gives 0.
	 */
	public final int countActive() {
		int num = 0;
		for(int i=0; i<sprites.length; i++) {
			if(sprites[i].isAlive()) 
				num++;
		}
		return num;
	}
	
	
	/**
	 * Builds a pool of arrows of fixed size; launch reuses the next one.
	 */
	public ObjectGroup(int capacity, Grid base, CollisionListener listener) {
		super(capacity);
		for(int i=0; i<sprites.length; i++) {
			sprites[i] = new Arrow(base, listener);
		}
	}

	public void launch(Walker shooter) {
		Arrow arrow = (Arrow)nextSprite();
		arrow.launch(shooter.getCenterX(), shooter.getCenterY(), shooter.getDirection(),
				shooter.getArrowRange(), shooter.getArrowSpeed(), shooter);
	}

	/**
	 * Builds a pool of explosions; flashAt reuses the next one.
	 */
	public ObjectGroup(int count, Grid base) {
		super(count);
		for(int i=0; i<sprites.length; i++) {	
			sprites[i] = new Explosion(base);
		}
	}

	public void flashAt(GameObject target) {
		((Explosion)nextSprite()).flashAt(target.getCenterX(), target.getCenterY());
	}
	
}
