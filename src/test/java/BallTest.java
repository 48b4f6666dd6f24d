import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

/**
 * Ball called frame by frame as GameScreen calls it on the 176x220 screen.
 */
public class BallTest {
	// The batter's box, which is also the target area.
	static final int BOX_X = 68;
	/**
	 * These equal GameScreen's boxX, 176 / 2 - 40 / 2, and boxY, 220 - 70.
	 */
	static final int BOX_Y = 150;

	// A pitch from the pitcher at (88, 40) to the batter at (88, 180).
	static Ball pitch(boolean swerve) {
		Board.layoutScreen(0, 0);
		Board.initBalls();
		Board.resetBalls();
		Ball ball = Board.getBall(0);
		ball.resetShot();
		ball.setHighHit(false);
		ball.setStrikeZone(BOX_X, BOX_Y, GameConfig.targetWidth, GameConfig.targetHeight);
		ball.instBall(88, 40, 20);
		ball.trajComp(88, BOX_Y + GameConfig.targetHeight, 64, swerve);
		return ball;
	}

	static Ball pitchUntilHittable(int targetX) {
		Ball ball = pitch(false);
		// The cap of 100 makes a pitch that never turns hittable fail at the assert instead of
		// looping.
		for (int i = 0; i < 100 && !ball.isHittable(); i++) {
			ball.followTrajectory(targetX, BOX_Y);
		}
		assertTrue(ball.isHittable());
		return ball;
	}

	// Launches the ball from home plate as the field view does; returns the landing distance.
	static int launch(Ball ball) {
		Point home = new Point(Board.aimPoints[0][0], Board.aimPoints[0][1]);
		Board.attachBall(0, home);
		ball.ballInBounds(false, null);
		ball.launchBall();
		return MathUtil.distance(home.x, home.y, ball.getLandX(), ball.getLandY());
	}

	@Test
	public void pitchIsHittableOnlyInTheTargetAreaAndMostAccurateAtTheRing() {
		Ball ball = pitch(false);
		ball.followTrajectory(BOX_X, BOX_Y);
		// Before the area is reached, accuracy is 2, the worst.
		assertEquals(2, ball.getHitAccuracy());
		int best = 2;
		int hittable = 0;
		for (int i = 0; i < 100 && ball.getBallDrawY() <= Board.screenHeight; i++) {
			ball.followTrajectory(BOX_X, BOX_Y);
			int x = ball.getBallImageX();
			int y = ball.getBallDrawY();
			// A straight pitch keeps to its line.
			assertEquals(88, x);
			boolean inArea = x >= BOX_X && x <= BOX_X + GameConfig.targetWidth
					&& y >= BOX_Y && y <= BOX_Y + GameConfig.targetHeight;
			// The ball is hittable exactly while drawn inside the area, edges included.
			assertEquals(inArea, ball.isHittable());
			if (inArea) {
				hittable++;
				best = Math.min(best, ball.getHitAccuracy());
			}
		}
		assertTrue(hittable > 0);
		assertEquals(0, best);
		assertTrue(ball.getBallDrawY() > Board.screenHeight);
	}

	@Test
	public void swervingPitchLeavesTheStraightLine() {
		Ball ball = pitch(true);
		boolean off = false;
		for (int i = 0; i < 60; i++) {
			ball.followTrajectory(BOX_X, BOX_Y);
			off |= ball.getBallImageX() != 88;
		}
		assertTrue(off);
	}

	@Test
	public void hitAboveBallActsOncePerPitchAndItsPanelSetsTheLaunchDistance() {
		// Landing distances of ball states 0, 1 and 2, which panels 2, 1 and 0 give.
		int[][] ranges = {{214, 242}, {123, 173}, {78, 128}};
		for (int panel = 0; panel <= 2; panel++) {
			Ball ball = pitchUntilHittable(BOX_X);
			// The second call, with the other panel, must change neither the speed nor the launch
			// set by the first.
			ball.hitAboveBall(false, panel, true);
			assertEquals(128, ball.getShootMisSpeed());
			ball.hitAboveBall(true, 2 - panel, false);
			assertEquals(128, ball.getShootMisSpeed());
			int distance = launch(ball);
			assertTrue("panel " + panel + ": " + distance,
					distance >= ranges[2 - panel][0] && distance <= ranges[2 - panel][1]);
		}
	}

	@Test
	public void hitBallIsLateInTheRightThirdOfTheTargetAreaAndPowerfulElsewhere() {
		// In a target area from x 50 the pitch at x 88 is in the right third: three quarters speed.
		Ball ball = pitchUntilHittable(50);
		ball.hitBall(true, false, false);
		assertEquals(48, ball.getShootMisSpeed());
		ball.hitBall(false, false, false);
		assertEquals(48, ball.getShootMisSpeed());
		// In the middle third a power hit goes at five quarters.
		ball = pitchUntilHittable(BOX_X);
		ball.hitBall(true, false, false);
		// The pitch speed is 64: three quarters of it is 48, five quarters is 80.
		assertEquals(80, ball.getShootMisSpeed());
	}

	@Test
	public void launchedBallHopsPastItsMarksAndSlowsDown() {
		Board.layoutScreen(0, 0);
		Board.initBalls();
		Ball ball = Board.getBall(0);
		// An end ball launched from home lands more than 700 pixels away.
		ball.setBallEnd();
		assertTrue(launch(ball) > 700);
		// Quick frames run an end ball out too, and then it stays hidden.
		for (int i = 0; i < 2000; i++) {
			ball.moveTheBall(true);
		}
		int y = ball.getCYpoint();
		// After the run-out, one more quick frame leaves the ball where it is.
		ball.moveTheBall(true);
		assertEquals(y, ball.getCYpoint());
		ball.setBallStrong();
		launch(ball);
		int fifth = -1;
		int frame = 0;
		// The cap of 300 frames makes a ball that never slows fail at the asserts below.
		for (; frame < 300 && !ball.isSpeedBelowTenth(); frame++) {
			Board.updateBall(0);
			assertEquals(ball.hasReachedMark0(), ball.hasReachedMark(0));
			assertEquals(ball.hasReachedMark1(), ball.hasReachedMark(1));
			assertEquals(!ball.hasReachedMark0(), ball.isFirstBounce());
			// The sprite is drawn at the height the ball has now.
			assertEquals(ball.getHeightOffset(), ball.getCYpoint() - ball.getBallDrawY());
			if (fifth < 0 && ball.isSpeedBelowFifth()) {
				fifth = frame;
			}
		}
		assertTrue(ball.isSpeedBelowTenth());
		// The speed drops below a fifth after the first frame and strictly before it drops below a
		// tenth.
		assertTrue(fifth > 0 && fifth < frame);
		assertTrue(ball.hasReachedMark1());
	}

	@Test
	public void missedPitchGoesToItsSpotOrBouncesOutOneMoveAtATime() {
		Ball ball = pitch(false);
		for (int i = 0; i < 100 && ball.getBallDrawY() <= Board.screenHeight; i++) {
			ball.followTrajectory(BOX_X, BOX_Y);
		}
		ball.initBallFactor(ball.getGroundX(), ball.getGroundY(), GameConfig.ballHeight);
		ball.instBallPhysics(88, 150, true, 64);
		// A move already running ignores a new one.
		ball.bounceBallTo(0, 0, 64);
		for (int i = 0; i < 100 && ball.getShootMisSpeed() != 0; i++) {
			ball.moveInstantBall();
		}
		assertEquals(0, ball.getShootMisSpeed());
		assertTrue(Math.abs(ball.getGroundX() - 88) < GameConfig.arrivalTolerance);
		assertTrue(Math.abs(ball.getGroundY() - 150) < GameConfig.arrivalTolerance);

		int x = ball.getGroundX();
		int y = ball.getGroundY();
		ball.bounceBallTo(168, 212, 64);
		for (int i = 0; i < 200 && ball.getShootMisSpeed() != 0; i++) {
			ball.moveInstantBall();
		}
		assertEquals(0, ball.getShootMisSpeed());
		// The 101-pixel trip at 2 pixels a frame takes 50 frames, so the arc turns 5 degrees a frame:
		// hops of 18, 20, 14 and 11 frames at 2, 1/2, 1/8 and 1/32 pixel a frame.
		assertEquals(47, MathUtil.distance(x, y, ball.getGroundX(), ball.getGroundY()));

		// resetShot parks the ground point at (-100, -100), and neither call moves it.
		ball.resetShot();
		ball.moveInstantBall();
		ball.followTrajectory(BOX_X, BOX_Y);
		assertEquals(-100, ball.getGroundX());
		assertEquals(-100, ball.getGroundY());
	}

	// Records where the ball's images and the hit ring are drawn.
	static final class Recorder extends Graphics {
		final StringBuffer drawn = new StringBuffer();

		public void drawImage(Image image, int x, int y, int anchor) {
			drawn.append("shadow " + x + " " + y + ", ");
		}

		public void drawRegion(Image image, int sx, int sy, int w, int h, int t, int x, int y, int anchor) {
			drawn.append("sprite " + x + " " + y + ", ");
		}

		public void setColor(int rgb) {
		}

		public void drawArc(int x, int y, int w, int h, int start, int arc) {
			drawn.append("ring " + w);
		}
	}

	@Test
	public void drawsShadowSpriteAndHitRingLessTheCamera() {
		GameConfig.shadowImage = new Image();
		// MIDP's Sprite needs an image whose size is a whole number of frames, here 24 by 8.
		GameConfig.ballSprite = new Sprite(new Image() {
			public int getWidth() {
				return 3 * GameConfig.ballWidth;
			}

			public int getHeight() {
				return GameConfig.ballHeight;
			}
		}, GameConfig.ballWidth, GameConfig.ballHeight);
		Ball ball = pitchUntilHittable(BOX_X);
		Recorder g = new Recorder();
		ball.draw(g, 5, 7);
		int x = ball.getBallImageX();
		// Both images are drawn 4 left and the camera (5, 7) less; the shadow is 2 above the image
		// y. setHighHit(false) makes the ring the low one.
		assertEquals("shadow " + (x - 4 - 5) + " " + (ball.getBallImageY() - 2 - 7) + ", sprite "
				+ (x - 4 - 5) + " " + (ball.getBallDrawY() - 4 - 7) + ", ring " + GameConfig.lowRingSize,
				g.drawn.toString());
		ball.hitBall(false, false, false);
		g = new Recorder();
		ball.draw(g, 5, 7);
		assertFalse(g.drawn.toString().contains("ring"));
	}
}
