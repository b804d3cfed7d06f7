/*
 * Static formulas that turn a level number into a size, a capped difficulty and a per-slot pattern
 * code.
 */
package unnamed;

public final class LevelRules {

    public static int sizeFor(int level) {
        return (level << 1) + 2;
    }

    public static int difficultyFor(int level) {
        // Level 8 gives 4; from level 16 on the result stays at 6.
        return Math.min(2 + level / 4, 6);
    }

    public static int patternFor(int level, int slot) {
        // For level 3 the base is 8: slot 0 leaves 8 and gives 2, slot 2 leaves 6 and gives 1, and
        // slot 6 leaves 2 and gives 0.
        int remainder = (level << 1) + 2 - slot;
        if (remainder < 3) {
            return 0;
        }
        if (remainder % 3 == 0) {
            return 1;
        }
        if (remainder % 3 == 1) {
            return 0;
        }
        return 2;
    }

    static {
        String[] stringArray = new String[7];
        stringArray[0] = "first.png";
        stringArray[1] = "classic.png";
        stringArray[2] = "tight.png";
        stringArray[3] = "easy.png";
        stringArray[4] = "mario.png";
        stringArray[5] = "mega.png";
        stringArray[6] = "bob.png";
    }
}
