package unnamed;

public class EnemyGroup extends SpriteGroup {

	/**
	 * Builds one pickup per waypoint of the level.
	 */
	public EnemyGroup(Level level, Grid base, Checker cursor) {
		super(level.getWaypointCount());
		for(int i=0; i<sprites.length; i++) {	
			sprites[i] = new Pickup(i, level, base, cursor);
		}
	}
	
	public final int countActive() {
		int num = 0;
		for(int i=0; i<sprites.length; i++) {
			if(sprites[i].isAlive()) 
				num++;
		}
		return num;
	}
	
	
	/**
	 * Builds a pool of arrows of fixed size; attack reuses the next one.
	 */
	public EnemyGroup(int capacity, Grid base, CollisionListener listener) {
		super(capacity);
		for(int i=0; i<sprites.length; i++) {
			sprites[i] = new Arrow(base, listener);
		}
	}

	public void attack(Walker shooter) {
		Arrow arrow = (Arrow)nextSprite();
		arrow.launch(shooter.getCenterX(), shooter.getCenterY(), shooter.getDirection(),
				shooter.getArrowRange(), shooter.getArrowSpeed(), shooter);
	}

	/**
	 * Builds a pool of explosions; follow reuses the next one.
	 */
	public EnemyGroup(int count, Grid base) {
		super(count);
		for(int i=0; i<sprites.length; i++) {	
			sprites[i] = new Explosion(base);
		}
	}

	public void follow(GameObject target) {
		((Explosion)nextSprite()).flashAt(target.getCenterX(), target.getCenterY());
	}
	
}
