import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The settings that Ball and Board read, sized for the 176x220 screen. The images are left for the
 * start to make.
 */
public final class GameConfig {
	// 78 is the reference scale, at which Ball's distances stand as written.
	static final int screenScale = 78;
	static final int ballWidth = 8;
	static final int ballHeight = 8;
	// Width and height of the ball.
	static final int[][] ballSizes = {{ballWidth, ballHeight}};
	// Three frames of ballWidth x ballHeight.
	static Sprite ballSprite;
	static Image shadowImage;
	/**
	 * GameScreen makes the blank shadow image twice these offsets, so it is 8 by 4.
	 */
	static final int shadowOffsetX = 4;
	static final int shadowOffsetY = 2;
	// The hit ring is drawn inset by half its size, so it is centred on the ring point.
	static final int highRingSize = 16;
	static final int highRingInset = 8;
	static final int lowRingSize = 12;
	static final int lowRingInset = 6;
	// Distances from the ring point within which a hit's accuracy is 0, then 1.
	static final int highNearDistance = 4;
	static final int highFarDistance = 8;
	static final int lowNearDistance = 3;
	static final int lowFarDistance = 6;
	/**
	 * A throw has arrived when it is closer than this many pixels; GameScreen and the tests
	 * compare with <.
	 */
	static final int arrivalTolerance = 4;
	// Degrees of arc that instBallPhysics spreads over a throw's steps from its peak at 90.
	static final int shotSpan = 90;
	// The batter's target area.
	static final int targetWidth = 40;
	/**
	 * GameScreen aims each pitch at the box's bottom edge, boxY + targetHeight.
	 */
	static final int targetHeight = 30;
	// The foul lines.
	static final int angleBaseLeft = 225;
	static final int angleBaseRight = 315;
}
