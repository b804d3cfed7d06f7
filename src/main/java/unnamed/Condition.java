/*
 * Declares a single-method predicate over a Block, returning true or false.
 */
package unnamed;

public
interface Condition {
    boolean test(Block block);
}
