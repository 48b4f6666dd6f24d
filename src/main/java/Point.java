/**
 * A player's spot. waiting is set while a ball is sent to the spot.
 */
public final class Point {
	final int x;
	final int y;
	boolean waiting = false;

	Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	// Ends the spot's wait for the ball sent to it.
	final void releaseBall() {
		waiting = false;
	}
}
