package unnamed;

/**
 * Allows a visitor to decide if a hit has occurred.
 */
public interface CollisionListener {
	/**
	 * Allow the environment to see if a shot hits anything.
	 * @param arrow An arrow that has just been fired.
	 * @return True if something will be hit.
	 */
	public boolean handleHit(Arrow arrow);
}
