import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The layout for the built 176x220 screen, and the ball slots rolling to a spot.
 */
public class BoardTest {
	@Test
	public void layoutPutsTheAnchorBasesAndFieldersOnTheirRings() {
		assertEquals(176, Board.screenWidth);
		assertEquals(220, Board.screenHeight);
		Board.layoutScreen(0, 0);
		assertEquals(192, Board.anchorX);
		assertEquals(269, Board.anchorY);
		// Point 9 stands baseRadius (120) straight above the anchor.
		assertEquals(192, Board.layoutPoints[9][0]);
		assertEquals(149, Board.layoutPoints[9][1]);
		// Home plate is aim point 0, outerRadius (45) below the anchor; aim points 1 to 3 stand a
		// quarter ball height above their bases.
		assertEquals(269 + 45, Board.aimPoints[0][1]);
		for (int i = 1; i < 4; i++) {
			assertEquals(Board.guidePoints[i - 1][0], Board.aimPoints[i][0]);
			assertEquals(Board.guidePoints[i - 1][1] - GameConfig.ballSizes[0][1] / 4, Board.aimPoints[i][1]);
		}
		// The left fielder stands baseRadius from the anchor at 230 degrees.
		int[] fielder = Board.layoutPoints[Board.levelOrder[6]];
		// 230 lies just inside the left foul line at 225.
		assertEquals(230, MathUtil.atan2(fielder[1] - Board.anchorY, fielder[0] - Board.anchorX));
		// The int arguments widen to the double overload, so the layout may round by up to 1
		// pixel.
		assertEquals(120, MathUtil.distance(Board.anchorX, Board.anchorY, fielder[0], fielder[1]), 1);
		// Each wider screen that layoutScreen lists gets a larger field.
		int[] widths = {128, 176, 220, 240, 320, 360, 480};
		int radius = 0;
		// screenWidth is static and shared with other tests, so it must go back to 176 even when
		// an assert fails.
		try {
			for (int i = 0; i < widths.length; i++) {
				Board.screenWidth = widths[i];
				Board.layoutScreen(0, 0);
				// The gap from the anchor up to point 9 is the field's baseRadius.
				int next = Board.anchorY - Board.layoutPoints[9][1];
				assertTrue(widths[i] + "", next > radius);
				radius = next;
			}
		} finally {
			Board.screenWidth = 176;
		}
	}

	@Test
	public void slotRollsTowardAPointAndParksThereReleasingIt() {
		Board.layoutScreen(0, 0);
		Board.initBalls();
		Board.resetBalls();
		assertSame(Board.getBall(0), Board.getBall(5));
		Ball ball = Board.getBall(1);
		Point base = new Point(160, 60);
		Board.attachBall(1, new Point(100, 100));
		ball.ballInBounds(false, null);
		base.waiting = true;
		Board.setBallTarget(1, base);
		assertSame(base, Board.getBallTarget(1));
		int distance = MathUtil.distance(100, 100, base.x, base.y);
		for (int i = 0; i < 100 && distance >= GameConfig.arrivalTolerance; i++) {
			Board.updateBall(1);
			int next = MathUtil.distance(ball.getCXpoint(), ball.getCYpoint(), base.x, base.y);
			// Each update must bring the ball strictly closer, never stalling or overshooting.
			assertTrue(next < distance);
			distance = next;
		}
		assertTrue(distance < GameConfig.arrivalTolerance);
		// Attaching at the target base clears its wait and the slot's target, after which the ball
		// stays put.
		Board.attachBall(1, base);
		assertFalse(base.waiting);
		assertNull(Board.getBallTarget(1));
		Board.updateBall(1);
		assertEquals(base.x, ball.getCXpoint());
		assertEquals(base.y, ball.getCYpoint());
	}
}
