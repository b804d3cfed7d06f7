/*
 * Services a walker asks of its host: removal, goal and collision checks, and firing.
 */
package unnamed;

public interface GameCallbacks {
    public void removeWalker(Walker walker);

    public boolean isOnGoal(Walker walker);

    public boolean isBlocked(Walker walker, int x, int y, int width, int height);

    public void fireArrow(Walker walker);
}
