/*
 * Checks the MathUtil conventions the game uses: atan2 with y growing downward, sin and cos
 * wrapping any angle, and distance rounding down.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The rules of MathUtil that the layout, the pitch and the throws rest on.
 */
public class MathUtilTest {
	@Test
	public void atan2GivesWholeDegreesWithYDownInEachQuadrantAndOnTheAxes() {
		assertEquals(0, MathUtil.atan2(0, 5));
		assertEquals(90, MathUtil.atan2(5, 0));
		assertEquals(180, MathUtil.atan2(0, -5));
		assertEquals(270, MathUtil.atan2(-5, 0));
		assertEquals(45, MathUtil.atan2(10, 10));
		assertEquals(135, MathUtil.atan2(10, -10));
		assertEquals(225, MathUtil.atan2(-10, -10));
		assertEquals(315, MathUtil.atan2(-10, 10));
		// atan(1/2) is 26.6 degrees.
		assertEquals(27, MathUtil.atan2(1, 2));
	}

	@Test
	public void sinAndCosTakeNegativeAndPast360Angles() {
		assertEquals(-256, MathUtil.sin(-90L));
		// -30 becomes 330, which is past 180, so the result is -sin(150), that is -SIN[30], or
		// -128.
		assertEquals(-128, MathUtil.sin(-30L));
		assertEquals(256, MathUtil.sin(450L));
		assertEquals(-256, MathUtil.cos(-180L));
		assertEquals(128, MathUtil.cos(420L));
		// cos(230) is sin(320), which is -sin(140), that is -SIN[40], or -165.
		assertEquals(-165, MathUtil.cos(230L));
	}

	@Test
	public void distanceIsTheStraightLine() {
		assertEquals(5, MathUtil.distance(0, 0, 3, 4));
		// The differences are -6 and -8, the sum of squares is 100, and the root is 10.
		assertEquals(10, MathUtil.distance(10, 10, 4, 2));
		assertEquals(0, MathUtil.distance(7, 7, 7, 7));
	}
}
