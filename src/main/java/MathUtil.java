import java.util.Random;

/**
 * Integer maths for whole degrees, with sin and cos scaled by 256 and y growing downward, so that
 * angle 90 points straight down. Uses only what a CLDC 1.1 phone has.
 */
public final class MathUtil {
	// sin(0..90 degrees) * 256, rounded.
	private static final int[] SIN = {0, 4, 9, 13, 18, 22, 27, 31, 36, 40, 44, 49, 53, 58, 62, 66,
			71, 75, 79, 83, 88, 92, 96, 100, 104, 108, 112, 116, 120, 124, 128, 132, 136, 139, 143,
			147, 150, 154, 158, 161, 165, 168, 171, 175, 178, 181, 184, 187, 190, 193, 196, 199, 202,
			204, 207, 210, 212, 215, 217, 219, 222, 224, 226, 228, 230, 232, 234, 236, 237, 239, 241,
			242, 243, 245, 246, 247, 248, 249, 250, 251, 252, 253, 254, 254, 255, 255, 255, 256, 256,
			256, 256};
	private static final Random random = new Random();

	// Any angle, negative or past 360, is taken modulo 360.
	static final int sin(long angle) {
		// Java's % keeps the dividend's sign: -30 gives -30, and the next step makes it 330.
		int a = (int) (angle % 360);
		if (a < 0) {
			a += 360;
		}
		// For 181..359 the sine is minus that of the angle 180 less; 91..180 mirror onto 0..89.
		if (a > 180) {
			return -sin(a - 180);
		}
		return SIN[a > 90 ? 180 - a : a];
	}

	static final int cos(long angle) {
		return sin(angle + 90);
	}

	/**
	 * The heading in whole degrees, 0..359, of the vector (dx, dy). sin(a) * |dx| - cos(a) * |dy|
	 * grows with a over the first quadrant, so the a that brings it nearest 0 is the nearest angle.
	 */
	static final int atan2(int dy, int dx) {
		int ax = Math.abs(dx);
		int ay = Math.abs(dy);
		int a = 0;
		for (int i = 1; i <= 90; i++) {
			// Only a strictly nearer angle replaces a, so a tie keeps the smaller one.
			if (Math.abs(SIN[i] * ax - SIN[90 - i] * ay) < Math.abs(SIN[a] * ax - SIN[90 - a] * ay)) {
				a = i;
			}
		}
		if (dx < 0) {
			a = 180 - a;
		}
		// The % maps 360 back to 0 when a is 0.
		return dy < 0 ? (360 - a) % 360 : a;
	}

	// 0..n-1.
	static final int randomInt(int n) {
		return random.nextInt(n);
	}

	// Straight-line distance in whole pixels, rounded down.
	static final int distance(int x0, int y0, int x1, int y1) {
		int d = (x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0);
		int r = 0;
		// This counts up to the integer square root, so the time grows with the distance: (3, 4)
		// gives d 25, r 5.
		while ((r + 1) * (r + 1) <= d) {
			r++;
		}
		return r;
	}
}
