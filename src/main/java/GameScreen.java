/*
 * Runs the game loop on its own thread: run reads the keys, step advances a state machine, draw
 * paints the frame, and the loop sleeps 50 ms. The states go from PITCH to HIT or MISSED, from HIT
 * to FIELD, THROW and CAUGHT, and MISSED and CAUGHT each end by calling pitch() to start a new
 * round. The screen shares one Ball, Board's slot 0, and Board's static layout, so the constructor
 * must lay out and set up Board before it reads aimPoints and layoutPoints. Before FIELD, drawing
 * uses screen coordinates; from FIELD on, it subtracts a camera centred on the ball.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * Joins Board and Ball: each round a pitch in the batting view (screen coordinates), then a missed
 * pitch, or the batted ball in the field view (Board's coordinates, camera on the ball), fielded
 * and thrown to first base. About 20 frames a second on its own thread.
 */
public final class GameScreen extends GameCanvas implements Runnable {
	private static final int PITCH = 0;
	private static final int HIT = 1;
	private static final int MISSED = 2;
	private static final int FIELD = 3;
	private static final int THROW = 4;
	private static final int CAUGHT = 5;
	/**
	 * Masks getKeyStates to the five keys that step handles, so any other key leaves keys at 0 and
	 * is not a swing.
	 */
	private static final int KEYS = FIRE_PRESSED | UP_PRESSED | DOWN_PRESSED | LEFT_PRESSED | RIGHT_PRESSED;
	private final int w = Board.screenWidth;
	private final int h = Board.screenHeight;
	// The pitcher and the catcher stand at x w / 2.
	private final int pitcherY = 40;
	private final int catcherY = h - 16;
	// The batter's box, which is also the target area.
	private final int boxX = w / 2 - GameConfig.targetWidth / 2;
	/**
	 * On the 176x220 screen the box spans x 68..108 and y 150..180, and pitch() aims at its bottom
	 * edge, y 180.
	 */
	private final int boxY = h - 70;
	private final Ball ball;
	// Home plate, then first, second and third base.
	private final Point[] bases = new Point[4];
	private final Point[] fielders = new Point[9];
	private int state;
	/**
	 * Counts down 20 frames, about a second, in HIT and CAUGHT.
	 */
	private int ticks;
	/**
	 * Set by any key pressed while the ball is not hittable; it decides whether a missed pitch
	 * bounces away or goes to the catcher.
	 */
	private boolean swung;
	/**
	 * Marks a hit by DOWN, the only key left in the last branch; during HIT such a ball moves by
	 * moveInstantBall instead of followTrajectory.
	 */
	private boolean returned;

	GameScreen() {
		super(false);
		setFullScreenMode(true);
		// Blank placeholders for the missing art.
		GameConfig.ballSprite = new Sprite(Image.createImage(3 * GameConfig.ballWidth, GameConfig.ballHeight),
				GameConfig.ballWidth, GameConfig.ballHeight);
		GameConfig.shadowImage = Image.createImage(2 * GameConfig.shadowOffsetX, 2 * GameConfig.shadowOffsetY);
		// Must run before the loops below, which copy the positions it computes.
		Board.layoutScreen(0, 0);
		Board.initBalls();
		ball = Board.getBall(0);
		for (int i = 0; i < 4; i++) {
			bases[i] = new Point(Board.aimPoints[i][0], Board.aimPoints[i][1]);
		}
		for (int i = 0; i < 9; i++) {
			fielders[i] = new Point(Board.layoutPoints[Board.levelOrder[i]][0], Board.layoutPoints[Board.levelOrder[i]][1]);
		}
		pitch();
	}

	/**
	 * Picks a high or low ring with even odds, a speed of 64..127, and a swerve one time in four.
	 */
	private void pitch() {
		Board.resetBalls();
		ball.resetShot();
		ball.setHighHit(MathUtil.randomInt(2) == 0);
		ball.setStrikeZone(boxX, boxY, GameConfig.targetWidth, GameConfig.targetHeight);
		ball.instBall(w / 2, pitcherY, 20);
		ball.trajComp(w / 2, boxY + GameConfig.targetHeight, 64 + MathUtil.randomInt(64), MathUtil.randomInt(4) == 0);
		swung = false;
		returned = false;
		state = PITCH;
	}

	public void run() {
		Graphics g = getGraphics();
		while (true) {
			step(getKeyStates() & KEYS);
			draw(g);
			flushGraphics();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void step(int keys) {
		if (state == PITCH) {
			ball.followTrajectory(boxX, boxY);
			if (keys != 0 && ball.isHittable()) {
				// FIRE takes priority over UP, then LEFT or RIGHT, then DOWN.
				if ((keys & FIRE_PRESSED) != 0) {
					ball.hitBall(false, false, ball.isHighHit());
				} else if ((keys & UP_PRESSED) != 0) {
					ball.hitBall(true, false, ball.isHighHit());
				} else if ((keys & (LEFT_PRESSED | RIGHT_PRESSED)) != 0) {
					// The accuracy is reversed, so an accuracy of 0 (nearest the ring) becomes
					// panel 2.
					ball.hitAboveBall(ball.isHighHit(), 2 - ball.getHitAccuracy(), (keys & LEFT_PRESSED) != 0);
				} else {
					ball.returnShot(ball.getGroundX() < w / 2);
					ball.hideHitRing();
					returned = true;
				}
				state = HIT;
				ticks = 20;
			} else {
				swung |= keys != 0;
			}
			// The pitch's last point is the first below the screen.
			if (state == PITCH && ball.getBallDrawY() > h) {
				ball.hideHitRing();
				ball.initBallFactor(ball.getGroundX(), ball.getGroundY(), GameConfig.ballHeight);
				if (swung) {
					ball.bounceBallTo(w - 8, h - 8, 64);
				} else {
					ball.instBallPhysics(w / 2, catcherY, true, 64);
				}
				state = MISSED;
			}
		} else if (state == HIT) {
			if (returned) {
				ball.moveInstantBall();
			} else {
				ball.followTrajectory(boxX, boxY);
			}
			// When ticks reaches 0, the ball is placed at home plate and launched in the field
			// view.
			if (--ticks == 0) {
				Board.attachBall(0, bases[0]);
				ball.ballInBounds(false, null);
				ball.launchBall();
				state = FIELD;
			}
		} else if (state == MISSED) {
			ball.moveInstantBall();
			if (ball.getShootMisSpeed() == 0) {
				pitch();
			}
		} else if (state == FIELD) {
			Board.updateBall(0);
			if (ball.isSpeedBelowTenth()) {
				// A linear scan for the nearest fielder; on a tie the earlier fielder is kept.
				Point nearest = fielders[0];
				for (int i = 1; i < 9; i++) {
					if (distanceToBall(fielders[i]) < distanceToBall(nearest)) {
						nearest = fielders[i];
					}
				}
				ball.disableBallVisible();
				Board.attachBall(0, nearest);
				ball.ballInBounds(false, null);
				bases[1].waiting = true;
				Board.setBallTarget(0, bases[1]);
				state = THROW;
			}
		} else if (state == THROW) {
			Board.updateBall(0);
			// The throw also ends if the ball stalls before it comes within the tolerance.
			if (distanceToBall(bases[1]) < GameConfig.arrivalTolerance || ball.isSpeedBelowTenth()) {
				Board.attachBall(0, bases[1]);
				state = CAUGHT;
				ticks = 20;
			}
		} else if (--ticks == 0) {
			pitch();
		}
	}

	private int distanceToBall(Point p) {
		return MathUtil.distance(p.x, p.y, ball.getCXpoint(), ball.getCYpoint());
	}

	private void draw(Graphics g) {
		int camX = 0;
		int camY = 0;
		g.setColor(0x208020);
		g.fillRect(0, 0, w, h);
		g.setColor(0x0000FF);
		// Depends on the constant order: PITCH, HIT and MISSED are all below FIELD.
		if (state < FIELD) {
			g.fillArc(w / 2 - 4, pitcherY - 4, 8, 8, 0, 360);
			g.fillArc(w / 2 - 4, catcherY - 4, 8, 8, 0, 360);
			g.setColor(0xFFFFFF);
			g.drawRect(boxX, boxY, GameConfig.targetWidth, GameConfig.targetHeight);
		} else {
			camX = ball.getCXpoint() - w / 2;
			camY = ball.getCYpoint() - h / 2;
			for (int i = 0; i < 9; i++) {
				g.fillArc(fielders[i].x - 4 - camX, fielders[i].y - 4 - camY, 8, 8, 0, 360);
			}
			for (int i = 0; i < 4; i++) {
				// A base waiting for the throw is red.
				g.setColor(bases[i].waiting ? 0xFF0000 : 0xFFFFFF);
				g.fillRect(bases[i].x - 3 - camX, bases[i].y - 3 - camY, 6, 6);
			}
			if (state == FIELD) {
				g.setColor(0xFFFF00);
				g.drawRect(ball.getLandX() - 4 - camX, ball.getLandY() - 4 - camY, 8, 8);
			}
		}
		ball.draw(g, camX, camY);
	}
}
