package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The board of a game: the tile size that the level, the sprites and the overlays are cut to, the
 * conversion between tiles and pixels, and every image and animation that they draw.
 */
public final class Grid {
	/** Frames of the spawn image shown while a walker spawns. */
	public static final int[] spawnSequence = {0, 1};

	/** Side of one tile in pixels. */
	public final int tileSize = 4;

	/** Width of the screen in tiles. */
	public final int width;

	/** Pixels that a walker moves in one step. */
	public final int stepSize = 1;

	/** Tiles of the level: 1-4 walls, 5-8 blocks, 9-24 the frames of the goals. */
	public final Image tileImage = load("tiles.png");
	public final Image[] groundImages = {load("ground0.png")};
	public final Image livesIcon = load("lives.png");
	public final Image coinIcon = load("coin.png");
	public final Image spawnImage = load("spawn.png");
	public final Image blockImage0 = load("block0.png");
	public final Image blockImage1 = load("block1.png");
	public final Image blockImage2 = load("block2.png");
	public final Image blockImage3 = load("block3.png");
	public final Image blockImage4 = load("block4.png");
	public final Image blockImage5 = load("block5.png");
	public final Image explosionImage = load("explosion.png");
	public final Image pickupImage = load("pickup.png");

	/**
	 * The arrow shows frame 0 whether protected or walking.
	 */
	public final AnimSet arrowAnim = new AnimSet(load("arrow.png"), new int[] {0}, new int[] {0});

	/** The player's frames: 0-3 face up, right, down and left, 4 is the shield. */
	private final Image playerImage = load("player.png");
	/**
	 * Each protected sequence alternates the facing frame with the shield frame; the walk sequence
	 * holds the facing frame alone.
	 */
	public final AnimSet upAnim = new AnimSet(playerImage, new int[] {0, 4}, new int[] {0});
	public final AnimSet rightAnim = new AnimSet(playerImage, new int[] {1, 4}, new int[] {1});
	public final AnimSet downAnim = new AnimSet(playerImage, new int[] {2, 4}, new int[] {2});
	public final AnimSet leftAnim = new AnimSet(playerImage, new int[] {3, 4}, new int[] {3});
	/** The player's animation for the direction it faces. */
	public volatile AnimSet playerAnim = upAnim;

	/** The enemy's frames: 0-2 for the normal, fast and tough modes, 3 is the shield. */
	private final Image enemyImage = load("enemy.png");
	public final AnimSet normalAnim = new AnimSet(enemyImage, new int[] {0, 3}, new int[] {0});
	public final AnimSet fastAnim = new AnimSet(enemyImage, new int[] {1, 3}, new int[] {1});
	public final AnimSet toughAnim = new AnimSet(enemyImage, new int[] {2, 3}, new int[] {2});

	/**
	 * Creates the board for a screen.
	 * @param width Screen width in pixels.
	 * @param height Screen height in pixels; the board needs only the width.
	 */
	public Grid(int width, int height) {
		// Field initializers run before this body, so each new Grid loads every image again. Any
		// part tile is dropped: 178 pixels give 44 tiles.
		this.width = width / tileSize;
	}

	/** Returns the tile that holds the given pixel. */
	public final int toTile(int px) {
		// Division truncates toward zero, so this holds only for pixels 0 and up: -1 gives tile 0.
		return px / tileSize;
	}

	/** Returns the first pixel of the given tile. */
	public final int toPixel(int tile) {
		return tile * tileSize;
	}

	/** Snaps a pixel position onto the nearest tile edge. */
	public final int snapToTile(int px) {
		// Adding half a tile rounds to the nearer edge: pixel 5 gives 4, pixel 6 gives 8.
		return toPixel(toTile(px + tileSize / 2));
	}

	/** Loads an image from the JAR root; a missing file yields null. */
	private static Image load(String name) {
		try {
			return Image.createImage("/" + name);
		} catch (IOException e) {
			return null;
		}
	}
}
