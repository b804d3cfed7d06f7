package unnamed;

/**
 * Callback for updating the owner environment by the player actions.
 */
final class ActionHandler implements Condition {
	
	/**
	 * The top-level object keeping track of player progress.
	 */
	private final Game router;
	
	/**
	 * Creates the handler for all blocks.
	 * @param router The top-level object keeping track of player progress.
	 */
	ActionHandler(Game router) {
		this.router = router;
	}
	
	@Override
	public final boolean test(Block block) {
		// Blocks only act when the player is alive and able to touch them; the return value tells
		// the caller whether the block was consumed.
		if(router.getPlayer().isAlive() && router.getPlayer().collidesWith(block)) {
			switch(block.getType()) {
				case 0:
					router.getPlayer().shield();
					break;
				case 1:
					router.getEnemies().freeze();
					break;
				case 3:
					// Moving to the next turn changes the lives count, so the HUD copy is
					// refreshed right after.
					router.addLife();
					router.getHud().lives = router.getLives();
					break;
				case 4:
					// Copying to an array first keeps the loop independent of changes made by
					// onEnemyHit.
					Enemy enemies[] = router.getEnemies().toArray();
					for(int i=0; i<enemies.length; i++) {
						router.onEnemyHit(enemies[i]);
					}
					break;
				case 5:
					router.getPlayer().boost();
					break;
			}
			return true;
		}
		return false;
	}
}
