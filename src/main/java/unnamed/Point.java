package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Point {
	
	public volatile int x;
	
	public volatile int y;
	
	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Writes the X,Y values to the stream.
	 * @param stream The output stream.
	 * @throws IOException Upon I/O failure.
	 */
	public final void write(DataOutputStream stream) throws IOException {
		stream.writeInt(x);
		stream.writeInt(y);
	}
	
	/**
	 * Reads a new point from the input stream.
	 * @param stream The input stream.
	 * @return The new point.
	 * @throws IOException Upon I/O failure.
	 */
	public static Point read(DataInputStream stream) throws IOException {
		// Reads x before y, matching the order write uses; the two must stay in step.
		return new Point(stream.readInt(), stream.readInt());
	}
}
