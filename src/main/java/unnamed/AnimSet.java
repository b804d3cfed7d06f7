package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The frames of one walker animation: an image cut into walker-sized frames, the sequence shown
 * while the walker is protected and the one shown while it walks.
 */
public final class AnimSet {
	public final Image image;
	public final int[] protectedFrames;
	public final int[] walkFrames;

	/**
	 * The arrays are kept, not copied, so changing one afterwards changes the animation.
	 */
	public AnimSet(Image image, int[] protectedFrames, int[] walkFrames) {
		this.image = image;
		this.protectedFrames = protectedFrames;
		this.walkFrames = walkFrames;
	}
}
