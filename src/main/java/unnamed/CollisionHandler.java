package unnamed;

/**
 * Used by arrows to find what has been hit.
 */
final class CollisionHandler implements CollisionListener {

	/**
	 * The top-level object keeping track of player progress.
	 */
	private final Game router;

	/**
	 * Creates the handler for all possible arrow collisions.
	 * @param router The top-level object keeping track of player progress.
	 */
	CollisionHandler(Game router) {
		this.router = router;
	}
	
	/**
	 * Allow the environment to see if a shot hits anything.
	 * @param arrow An arrow that has just been fired.
	 * @return True if something will be hit.
	 */
	@Override
	public final boolean handleHit(Arrow arrow) {
		Enemy enemy;
		boolean result = false;
		// check the stage first
		if(router.getStage().breakWall(arrow)) {
			result = true;
		} else {
			// allow player to be hit anytime
			PlayerWalker player = router.getPlayer();
			if(player.canHit(arrow)) {
				router.onPlayerHit();
				result = true;
			} else {
				// allow enemies to be hit anytime
				enemy = router.getEnemies().findEnemy(arrow);
				if(enemy!=null) {
					result = true;
					// An enemy counts as caught only when the player shot the arrow.
					if(arrow.shooter==player) {
						router.onEnemyHit(enemy);
					}
				}
			}
		}
		
		// if something was hit show an explosion
		if(result) {
			router.getExplosions().flashAt(arrow);
		}
		return result;
	}
}
