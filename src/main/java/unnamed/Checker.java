/*
 * Declares a single-method test that accepts or rejects a Pickup.
 */
package unnamed;

public
interface Checker {
    public
    boolean accept(Pickup pickup);
}
