/*
 * Moves and draws one ball in two independent modes. In the roll mode, dishInBall or launchBall
 * set a start point, a heading and a speed, and each moveTheBall call advances the ball along that
 * heading while it makes half-sine hops that lose half their speed and height at every landing. In
 * the flight mode, instBall positions the ball, trajComp precomputes a pitched path into the
 * trajectory table, and followTrajectory plays it back one point per frame. After hitBall or
 * hitAboveBall, followTrajectory flies a live decaying arc instead. groundX/groundY hold the
 * ground position and drawX/drawY the position lifted by the arc height; draw paints the shadow at
 * the first and the sprite at the second.
 */
import javax.microedition.lcdui.Graphics;

public final class Ball {
	/**
	 * Pixel distances from the launch point along the heading: the end of the first hop, the point
	 * halfway between that and the landing, and the landing. They are compared against
	 * rollDistance >> 6.
	 */
	private int[] markDistances = new int[3];
	/**
	 * 0 to 3; launchBall uses it to pick speed and bounce height, and hitAboveBall overwrites it
	 * from the panel index.
	 */
	private int ballState = 2;
	private boolean wasDeflected = false;
	private boolean ballInZone = false;
	private boolean lateContact = false;
	private int zoneEntryDistance;
	private int cX;
	private int cY;
	private boolean imageVisible = false;
	private int heightOffset = 0;
	private int ballAngle1 = 0;
	private int bounceHeight;
	private int startX;
	private int startY;
	private int heading;
	private int rollDistance;
	private int rollSpeed;
	private int ballAngle0;
	private boolean thrown = false;
	private Point lastTarget;
	private Point ballTarget;
	private Point nextTarget;
	private int stepCount;
	/**
	 * Static, so one deflection is seen by every Ball instance; once set, followTrajectory stops
	 * table playback and isHittable and both hit methods refuse further hits.
	 */
	private static boolean deflectedBall;
	private static boolean ballMoving;
	private boolean firstBounce = false;
	private int tenthSpeed;
	private int fifthSpeed;
	private int octaDistX;
	private int octaDistY;
	private int mark0X;
	private int mark0Y;
	private int landX;
	private int landY;
	private int mark1X;
	private int mark1Y;
	private int landAngle;
	private boolean launchActive = false;
	private int groundX;
	private int groundY;
	private int drawX;
	private int drawY;
	private int spriteWidth = 50;
	private int spriteHeight = 50;
	private int halfWidth = 50;
	private int halfHeight = 50;
	private int destX;
	private int destY;
	private int moveAngle = 0;
	private int originX;
	private int originY;
	/**
	 * Distance flown along moveAngle in 1/32 pixel, hence the >> 5 before projecting.
	 */
	private int travel;
	/**
	 * Flight speed per frame in 1/32 pixel. Zero means no flight, and the setup methods return
	 * early while it is nonzero, so resetShot or instBall must clear it before a new flight.
	 */
	private int dFactor;
	private int arcHeight;
	private int liftOffset;
	private int arcAngle;
	private int arcStep;
	private boolean stopAtDest = false;
	private boolean heavyBounce = false;
	private int frame = 0;
	private boolean swerving = false;
	private boolean swerveLeft = true;
	private int zoneLeft;
	private int zoneTop;
	private int zoneRight;
	private int zoneBottom;
	private int hitXPoint = 0;
	private int hitYPoint = 0;
	private int zoneEntryIndex = 0;
	private boolean showHitRing = false;
	// Columns: ground x, ground y, drawn y, sprite frame, height above ground.
	private int[][] trajectory = new int[120][5];
	private int trajIndex = 0;
	private int trajArcHeight;
	/**
	 * Arc phase in 1/16 degree (read with >> 4); trajComp starts it at 752, which is 47 degrees.
	 */
	private int trajPhase;
	private boolean highHit;

	final void hideHitRing() {
		showHitRing = false;
	}

	final void setBallIdle() {
		ballState = 0;
	}

	final void setBallStrong() {
		ballState = 1;
	}

	final void setBallSleepy() {
		ballState = 2;
	}

	final void setBallEnd() {
		ballState = 3;
	}

	final boolean isBallEnd() {
		if (ballState == 3) {
			return true;
		}
		return false;
	}

	// Scales a reference value by the screen scale (reference scale 78).
	private static int scaleToScreen(int value) {
		return value * GameConfig.screenScale / 78;
	}

	final void resetDisBall() {
		cX = 10;
		cY = 10;
		groundX = 10;
		groundY = 10;
		heightOffset = 0;
		imageVisible = false;
		thrown = false;
	}

	/**
	 * Takes the rolling direction from atan2, then sets octaDistX/Y to the sign of the direction
	 * on each axis times 8. For example, heading 45 gives (8, 8) and heading 180 gives (-8, 0).
	 */
	final void dishInBall(Point playerTarget) {
		imageVisible = true;
		ballTarget = playerTarget;
		startX = cX;
		startY = cY;
		heading = MathUtil.atan2(
				playerTarget.y - cY,
				playerTarget.x - cX);
		rollSpeed = scaleToScreen(160);
		rollDistance = 0;
		// First hop height is half of the base ball height.
		bounceHeight = GameConfig.ballSizes[0][1] >> 1;
		ballAngle0 = 6;
		ballAngle1 = 0;
		heightOffset = 0;
		switch (heading) {
			case 0:
				octaDistX = 1;
				octaDistY = 0;
				break;
			case 90:
				octaDistX = 0;
				octaDistY = 1;
				break;
			case 180:
				octaDistX = -1;
				octaDistY = 0;
				break;
			case 270:
				octaDistX = 0;
				octaDistY = -1;
				break;
			default:
				if (heading < 90) {
					octaDistX = 1;
					octaDistY = 1;
				} else if (heading < 180) {
					octaDistX = -1;
					octaDistY = 1;
				} else if (heading < 270) {
					octaDistX = -1;
					octaDistY = -1;
				} else if (heading < 360) {
					octaDistX = 1;
					octaDistY = -1;
				}
				break;
		}

		octaDistX <<= 3;
		octaDistY <<= 3;
		setSpeedThresholds(rollSpeed);

		ballMoving = true;
	}

	// 扔
	final void launchBall() {
		imageVisible = true;
		launchActive = true;
		firstBounce = true;
		// State 3 uses 3-degree steps, so each hop lasts 60 frames instead of 30.
		ballAngle0 = (ballState == 3) ? 3 : 6;
		// Each state has a base speed plus a random multiple of 5: 400 for state 3, 240 for 0, 140
		// for 1 and 90 for 2. The result is scaled to the screen and measured in 1/64 pixel per
		// frame.
		rollSpeed = scaleToScreen(
				(ballState == 3) ? 400 + (MathUtil.randomInt(11) * 5)
						: ballState == 0 ? 240 + (MathUtil.randomInt(6) * 5)
						: ballState == 1 ? 140 + (MathUtil.randomInt(11) * 5)
						: ballState == 2 ? 90 + (MathUtil.randomInt(11) * 5)
						: 150
		);
		rollDistance = 0;
		// After a deflection the flight angle is kept. Otherwise it is mirrored to 360 - moveAngle
		// and clamped to just above angleBaseLeft.
		heading = wasDeflected ? moveAngle
				: (360 - moveAngle < GameConfig.angleBaseLeft ? GameConfig.angleBaseLeft + 1 : 360 - moveAngle);
		startX = cX;
		startY = cY;
		bounceHeight = (ballState == 0)
				? 3 * GameConfig.ballSizes[0][1] / 2
				: (ballState == 1)
				? GameConfig.ballSizes[0][1]
				: (ballState == 2) ? 3 * GameConfig.ballSizes[0][1] / 4
				: GameConfig.ballSizes[0][1] << 2;
		ballAngle1 = 0;
		heightOffset = 0;
		// Steps per bounce, then the distance covered over the halving bounces.
		int stepsPerBounce = 180 / ballAngle0;
		// Each hop covers stepsPerBounce * speed / 64 pixels and the speed halves each hop, so
		// five hops are summed. With speed 128 and 30 steps: 30 * (128+64+32+16+8) >> 6 = 116
		// pixels to land, the first mark is 30*128>>6 = 60, and the middle mark is 60 + (56>>1) =
		// 88.
		int j = stepsPerBounce * (
				rollSpeed +
						(rollSpeed >> 1) +
						(rollSpeed >> 2) +
						(rollSpeed >> 3) +
						(rollSpeed >> 4)) >> 6;
		markDistances[0] = stepsPerBounce * rollSpeed >> 6;
		markDistances[1] = markDistances[0] + ((j - markDistances[0]) >> 1);
		markDistances[2] = j;
		// Marks are projected along the heading with cos/sin in 1/256 fixed point, hence the >> 8.
		mark0X = cX + (markDistances[0] * MathUtil.cos(heading) >> 8);
		mark0Y = cY + (markDistances[0] * MathUtil.sin(heading) >> 8);
		mark1X = cX + (markDistances[1] * MathUtil.cos(heading) >> 8);
		mark1Y = cY + (markDistances[1] * MathUtil.sin(heading) >> 8);
		landX = cX + (markDistances[2] * MathUtil.cos(heading) >> 8);
		landY = cY + (markDistances[2] * MathUtil.sin(heading) >> 8);
		// The landing angle is measured from the board anchor, so Board.layoutScreen must have run
		// first.
		landAngle = MathUtil.atan2(landY - Board.anchorY,
				landX - Board.anchorX);
		setSpeedThresholds(rollSpeed);
	}

	final boolean isBallFlying() {
		return launchActive;
	}

	final int getLandAngle() {
		return landAngle;
	}

	final int getLandX() {
		return landX;
	}

	final int getLandY() {
		return landY;
	}

	final int getMark0X() {
		return mark0X;
	}

	final int getMark0Y() {
		return mark0Y;
	}

	final int getMark1X() {
		return mark1X;
	}

	final int getMark1Y() {
		return mark1Y;
	}

	final int getHeightOffset() {
		return heightOffset;
	}

	/**
	 * Each call is one frame. rollDistance is in 1/64 pixel, so a quick frame advances
	 * only a quarter of the normal step.
	 */
	final void moveTheBall(boolean quickFlag) {
		// The roll always shows sprite frame 2.
		frame = 2;
		// A ball attached through ballInBounds stays pinned to its holder's point and does not
		// roll.
		if (thrown) {
			cX = lastTarget.x;
			cY = lastTarget.y;
			groundX = cX;
			groundY = cY;
			drawX = cX;
			drawY = cY;
			return;
		}

		if (!imageVisible) {
			return;
		}

		if (quickFlag) {
			rollDistance += rollSpeed / 4;
		} else {
			rollDistance += rollSpeed;
		}

		// Position is start plus rollDistance/64 pixels along the heading, and the hop height is
		// bounceHeight * sin(ballAngle1) / 256, subtracted from y for drawing.
		cX = startX + ((rollDistance >> 6) * MathUtil.cos(heading) >> 8);
		cY = startY + ((rollDistance >> 6) * MathUtil.sin(heading) >> 8);
		heightOffset = bounceHeight * MathUtil.sin(ballAngle1) >> 8;
		drawX = cX;
		drawY = cY - heightOffset;
		groundX = cX;
		groundY = cY;

		// Speeds halve per hop, e.g. 128, 64, ..., 2, 1. The call after speed reaches 1 hides the
		// ball, which ends the roll.
		if (rollSpeed > 1) {
			if (quickFlag) {
				// At least a degree, so that a 3-degree hop still ends.
				ballAngle1 += Math.max(1, ballAngle0 / 4);
			} else {
				ballAngle1 += ballAngle0;
			}

			// At the end of each half-sine hop, speed and height halve. Once rollSpeed reaches
			// 1 the ball is hidden.
			if (ballAngle1 >= 180) {
				ballAngle1 = 0;
				rollSpeed /= 2;
				bounceHeight /= 2;
				firstBounce = false;
			}
		} else {
			imageVisible = false;
		}
	}

	final int getCXpoint() {
		return cX;
	}

	final int getCYpoint() {
		return cY;
	}

	final int getGroundX() {
		return groundX;
	}

	final int getGroundY() {
		return groundY;
	}

	/**
	 * Chebyshev distance, the larger axis gap: (0,0) to (3,5) gives 5.
	 */
	private static int getDistance(int XC0, int YC0, int XC1, int YC1) {
		int dx = Math.abs(XC1 - XC0);
		int dy = Math.abs(YC1 - YC0);
		return Math.max(dx, dy);
	}

	final boolean isInBounds() {
		return thrown;
	}

	/**
	 * Passing true pins the ball to uLocation, hides the rolling image, calls releaseBall on the
	 * previous target and drops both targets. Passing false only clears lastTarget and leaves the
	 * position unchanged.
	 */
	final void ballInBounds(boolean thr, Point uLocation) {
		thrown = thr;
		lastTarget = thr ? uLocation : null;
		imageVisible = thr ? false : imageVisible;
		if (!thrown) {
			return;
		}
		cX = uLocation.x;
		cY = uLocation.y;
		groundX = cX;
		groundY = cY;
		drawX = cX;
		drawY = cY;
		if (ballTarget != null) {
			ballTarget.releaseBall();
		}
		nextTarget = null;
		ballTarget = null;
	}

	final Point getLastTarget() {
		return lastTarget;
	}

	/**
	 * X and Y are the view offset subtracted from every coordinate. The shadow is skipped while
	 * the ball is held.
	 */
	final void draw(Graphics g, int X, int Y) {
		if (GameConfig.shadowImage != null && !thrown) {
			g.drawImage(
					GameConfig.shadowImage,
					groundX - GameConfig.shadowOffsetX - X,
					groundY - GameConfig.shadowOffsetY - Y,
					0
			);
		}
		if (GameConfig.ballSprite == null) {
			return;
		}
		GameConfig.ballSprite.setFrame(frame);
		GameConfig.ballSprite.setPosition(
				drawX - halfWidth - X,
				drawY - halfHeight - Y
		);
		GameConfig.ballSprite.paint(g);
		// The hit ring appears only while a pitch is in flight, not yet deflected, and has passed
		// through the target area; its size follows highHit.
		if (showHitRing && !deflectedBall && dFactor != 0) {
			g.setColor(0xFFFF00);
			if (highHit) {
				g.drawArc(hitXPoint - GameConfig.highRingInset, hitYPoint - GameConfig.highRingInset, GameConfig.highRingSize, GameConfig.highRingSize, 0, 360);
				return;
			}
			g.drawArc(hitXPoint - GameConfig.lowRingInset, hitYPoint - GameConfig.lowRingInset, GameConfig.lowRingSize, GameConfig.lowRingSize, 0, 360);
		}
	}

	final void disableBallVisible() {
		launchActive = false;
	}

	/**
	 * Parks the ball off screen with a zero-size sprite and clears dFactor so the next flight
	 * setup is accepted. It also clears the static ballMoving for all balls.
	 */
	final void resetShot() {
		drawX = -100;
		drawY = -100;
		groundX = -100;
		groundY = -100;
		spriteWidth = 0;
		spriteHeight = 0;
		halfWidth = 0;
		halfHeight = 0;
		travel = 0;
		dFactor = 0;
		frame = 0;
		thrown = false;
		ballMoving = false;
		nextTarget = null;
	}

	final void initBallFactor(int Xdst, int Ydst, int staHeight) {
		spriteWidth = GameConfig.ballWidth;
		spriteHeight = GameConfig.ballHeight;
		halfWidth = spriteWidth >> 1;
		halfHeight = spriteHeight >> 1;
		drawX = Xdst;
		drawY = Ydst;
		groundX = Xdst;
		groundY = Ydst;
		travel = 0;
		dFactor = 0;
		arcHeight = staHeight;
		frame = 0;
		deflectedBall = false;
	}

	final void setBallSize(int wWidth, int wHeight) {
		spriteWidth = wWidth;
		spriteHeight = wHeight;
		halfWidth = spriteWidth >> 1;
		halfHeight = spriteHeight >> 1;
	}

	/**
	 * Advances a live flight started by instBallPhysics, bounceBallTo or returnShot: ground point
	 * along moveAngle, then the sine arc lift.
	 */
	final void moveInstantBall() {
		if (dFactor == 0) {
			return;
		}
		travel += dFactor;
		groundX = originX + ((travel >> 5) * MathUtil.cos(moveAngle) >> 8);
		groundY = originY + ((travel >> 5) * MathUtil.sin(moveAngle) >> 8);
		// With stopAtDest, the flight stops once both axes are within arrivalTolerance of the
		// destination. This frame's arc update below still runs.
		if (stopAtDest
				&& Math.abs(destX - groundX) < GameConfig.arrivalTolerance
				&& Math.abs(destY - groundY) < GameConfig.arrivalTolerance
		) {
			dFactor = 0;
		}
		arcAngle += arcStep;
		if (arcAngle >= 180) {
			arcAngle = 0;
			// Heavy bounces quarter speed and height and shorten later hops by raising arcStep.
			// Speed 64 becomes 16, 4, 1, then 0, which ends the flight. Light bounces halve the
			// height and keep 3/4 of the speed.
			if (heavyBounce) {
				dFactor /= 4;
				arcHeight /= 4;
				arcStep += 4;
			} else {
				arcHeight >>= 1;
				dFactor = 3 * dFactor / 4;
			}
			if (++frame > 2) {
				frame = 2;
			}
		}
		liftOffset = MathUtil.sin(arcAngle) * arcHeight >> 8;
		drawX = groundX;
		drawY = groundY - liftOffset;
	}

	/**
	 * mMisSpeed must be nonzero because it divides. The step count is the frames needed to arrive
	 * plus 2; for 100 pixels at speed 64 that is 3200/64 + 2 = 52. arcStep spreads shotSpan
	 * degrees over those frames, starting from the 90-degree peak.
	 */
	final void instBallPhysics(int iX, int iY, boolean stopAtTarget, int mMisSpeed) {
		if (dFactor != 0) {
			return;
		}
		originX = groundX;
		originY = groundY;
		travel = 0;
		dFactor = mMisSpeed;
		destX = iX;
		destY = iY;
		int steps = (MathUtil.distance(originX, originY, iX, iY) << 5) / dFactor + 2;
		moveAngle = MathUtil.atan2(iY - originY, iX - originX);
		arcAngle = 90;
		arcStep = GameConfig.shotSpan / steps;
		stopAtDest = stopAtTarget;
		heavyBounce = false;
		ballMoving = true;
	}

	// 抛球
	final void bounceBallTo(int iX, int iY, int mMisSpeed) {
		if (dFactor != 0) {
			return;
		}
		originX = groundX;
		originY = groundY;
		travel = 0;
		dFactor = mMisSpeed;
		destX = iX;
		destY = iY;
		moveAngle = MathUtil.atan2(iY - originY, iX - originX);
		arcAngle = 90;
		// The first hop lasts about 90 frames per arcStep unit, with a floor of 5 degrees per
		// frame. For 100 pixels at speed 64: 50/90 + 5 = 5.
		arcStep = ((MathUtil.distance(originX, originY, iX, iY) << 5) / dFactor) / 90 + 5;
		stopAtDest = false;
		frame = 0;
		heavyBounce = true;
		ballMoving = true;
	}

	/**
	 * Keeps the current arc and only redirects the flight. The angle is stored as 360 minus a
	 * random return angle, and wasDeflected is cleared, so a following launchBall mirrors it back
	 * to that random angle.
	 */
	final void returnShot(boolean leftSide) {
		travel = 0;
		dFactor = scaleToScreen(200);
		stopAtDest = false;
		moveAngle = 360 - randomReturnAngle(leftSide);
		wasDeflected = false;
		originX = groundX;
		originY = groundY;
	}

	/**
	 * Stored as edges; isInStrikeZone excludes the edges themselves.
	 */
	final void setStrikeZone(int left, int top, int width, int height) {
		zoneLeft = left;
		zoneTop = top;
		zoneRight = left + width;
		zoneBottom = top + height;
	}

	/**
	 * Builds the whole pitched path ahead of time. The step count is the Chebyshev distance in
	 * 1/32 pixel divided by the speed, plus 3. arcStep spreads 1840/16 = 115 degrees of phase over
	 * those steps, so the drawn arc runs from about 47 to about 162 degrees.
	 */
	final void trajComp(int Xc, int Yc, int staSpeed, boolean sw) {
		if (dFactor != 0) {
			return;
		}
		originX = groundX;
		originY = groundY;
		travel = 0;
		dFactor = staSpeed;
		destX = Xc;
		destY = Yc;
		moveAngle = MathUtil.atan2(Yc - originY, Xc - originX);
		stepCount = (getDistance(Xc, Yc, groundX, groundY) << 5) / dFactor + 3;
		trajArcHeight = 4 * arcHeight / 3;
		arcAngle = 50;
		arcStep = 1840 / stepCount;
		// The sprite frame is 2 for the first third of the steps, 1 for the second third and 0
		// after that.
		int framePeriod = stepCount / 3;
		showHitRing = false;
		stopAtDest = false;
		heavyBounce = false;
		swerving = sw;
		// A swerving pitch starts stepCount/2 degrees off to one side. The loop then turns the
		// angle back one degree every second point, curving the path toward the target.
		if (swerving) {
			swerveLeft = MathUtil.randomInt(100) < 50;
			moveAngle += swerveLeft ? -(stepCount / 2) : stepCount / 2;
		}
		boolean inZone = false;
		int distance = 0;
		int swerveCounter = 0;
		int angle = moveAngle;
		trajIndex = 0;
		trajPhase = 752;
		// Precompute the flight path point by point until it leaves the screen.
		while (trajIndex < 100) {
			int step = (distance += dFactor) >> 5;
			int pointX = originX + (step * MathUtil.cos(angle) >> 8);
			int pointY = originY + (step * MathUtil.sin(angle) >> 8);
			trajPhase += arcStep;
			if (sw) {
				if (swerveCounter >= 2) {
					if (swerveLeft) {
						angle++;
					} else {
						angle--;
					}
					swerveCounter = 0;
				}
				swerveCounter++;
			}
			trajectory[trajIndex][0] = pointX;
			trajectory[trajIndex][1] = pointY;
			trajectory[trajIndex][2] = pointY - (MathUtil.sin(trajPhase >> 4) * trajArcHeight >> 8);
			trajectory[trajIndex][3] = 2 - Math.min(2, trajIndex / framePeriod);
			trajectory[trajIndex][4] = trajectory[trajIndex][1] - trajectory[trajIndex][2];
			// While the drawn point is inside the strike zone, the run is tracked. When it leaves,
			// the hit ring centre is set to the middle point of the run: entry 20 and exit 30 give
			// point 25. If the path never leaves the zone, the ring keeps its earlier value.
			if (!inZone) {
				if (isInStrikeZone(trajectory[trajIndex][0], trajectory[trajIndex][2])) {
					inZone = true;
					zoneEntryIndex = trajIndex;
				}
			} else if (!isInStrikeZone(trajectory[trajIndex][0], trajectory[trajIndex][2])) {
				hitXPoint = trajectory[zoneEntryIndex + (trajIndex - zoneEntryIndex >> 1)][0];
				hitYPoint = trajectory[zoneEntryIndex + (trajIndex - zoneEntryIndex >> 1)][2];
				inZone = false;
			}
			// Once the drawn point passes the screen bottom, trajIndex is forced to 100 to end the
			// loop; later table rows keep stale data.
			if (trajectory[trajIndex][2] > Board.screenHeight) {
				trajIndex = 100;
			}
			trajIndex++;
		}
		// Playback pre-increments the index, so row 0 is never shown.
		trajIndex = 0;
	}

	private boolean isInStrikeZone(int XC0, int YC0) {
		if (XC0 > zoneLeft
				&& XC0 < zoneRight
				&& YC0 > zoneTop
				&& YC0 < zoneBottom
		) {
			return true;
		}
		return false;
	}

	/**
	 * Before a hit, the ball steps through the table and stops on its last row when the table
	 * ends. Inside the target rectangle at (Xdst, Ydst) it becomes hittable, shows the ring, and
	 * counts as late contact in the right third of the target.
	 */
	final void followTrajectory(int Xdst, int Ydst) {
		if (dFactor == 0) {
			return;
		}
		if (!deflectedBall) {
			if (++trajIndex < 100) {
				groundX = trajectory[trajIndex][0];
				groundY = trajectory[trajIndex][1];
				drawX = trajectory[trajIndex][0];
				drawY = trajectory[trajIndex][2];
				frame = trajectory[trajIndex][3];
			}
			ballInZone = false;
			if (drawY >= Ydst
					&& drawY <= Ydst + GameConfig.targetHeight
					&& drawX >= Xdst
					&& drawX <= Xdst + GameConfig.targetWidth
			) {
				// The -1 set by instBall makes this record only the first entry of each pitch.
				if (zoneEntryDistance == -1) {
					zoneEntryDistance = travel >> 5;
				}
				ballInZone = true;
				lateContact = groundX >= Xdst + 2 * GameConfig.targetWidth / 3;
				showHitRing = true;
				return;
			}
		} else {
			travel += dFactor;
			groundX = originX + ((travel >> 5) * MathUtil.cos(moveAngle) >> 8);
			groundY = originY + ((travel >> 5) * MathUtil.sin(moveAngle) >> 8);
			arcAngle += arcStep;
			if (arcAngle >= 180) {
				arcHeight >>= 1;
				dFactor = 3 * dFactor / 4;
				arcAngle = 0;
				if (frame < 2) {
					frame++;
				}
			}
			liftOffset = MathUtil.sin(arcAngle) * arcHeight >> 8;
			drawX = groundX;
			drawY = groundY - liftOffset;
		}
	}

	final boolean isHittable() {
		if (deflectedBall) {
			return false;
		}
		return ballInZone;
	}

	/**
	 * Places a new pitch at (Xdst, Ydst) with its ground point staHeight below and clears hit and
	 * target state, so the trajComp that follows is accepted.
	 */
	final void instBall(int Xdst, int Ydst, int staHeight) {
		spriteWidth = GameConfig.ballWidth;
		spriteHeight = GameConfig.ballHeight;
		halfWidth = spriteWidth >> 1;
		halfHeight = spriteHeight >> 1;
		drawX = Xdst;
		drawY = Ydst;
		groundX = Xdst;
		groundY = Ydst + staHeight;
		travel = 0;
		dFactor = 0;
		arcAngle = 70;
		liftOffset = staHeight;
		// The arc height is chosen so that at 70 degrees the lift equals staHeight, which keeps
		// drawY at Ydst.
		arcHeight = (liftOffset << 8) / MathUtil.sin(arcAngle);
		frame = 2;
		deflectedBall = false;
		ballInZone = false;
		lateContact = false;
		nextTarget = null;
		zoneEntryDistance = -1;
	}

	// 0 = close to the hit ring centre, 1 = near, 2 = far.
	final int getHitAccuracy() {
		int distance = getDistance(hitXPoint, hitYPoint, drawX, drawY);
		if (highHit) {
			if (distance < GameConfig.highNearDistance) {
				return 0;
			}
			if (distance < GameConfig.highFarDistance) {
				return 1;
			}
			return 2;
		}
		if (distance < GameConfig.lowNearDistance) {
			return 0;
		}
		if (distance < GameConfig.lowFarDistance) {
			return 1;
		}
		return 2;
	}

	final void setHighHit(boolean high) {
		highHit = high;
	}

	final boolean isHighHit() {
		return highHit;
	}

	/**
	 * Reads the lift of the current table row, so it must be called while the pitch is still
	 * playing.
	 */
	final void hitAboveBall(boolean hitHigh, int panelIndex,
							boolean leftSide) {
		if (deflectedBall) {
			return;
		}
		highHit = hitHigh;
		wasDeflected = true;
		deflectedBall = true;
		swerving = false;
		travel = 0;
		originX = groundX;
		originY = groundY;

		// Panel 2 maps to state 0, panel 1 to state 1 and panel 0 to state 2; any other value
		// keeps the current state for launchBall.
		if (panelIndex == 2) {
			ballState = 0;
		} else if (panelIndex == 1) {
			ballState = 1;
		} else if (panelIndex == 0) {
			ballState = 2;
		}

		// A high hit starts low on a doubled arc and leaves toward angleBaseLeft plus 10 to 79
		// degrees. A low hit starts at the peak of the current lift and uses a random return
		// angle. Both double the speed.
		if (hitHigh) {
			arcAngle = 30;
			arcStep = 6;
			arcHeight = trajectory[trajIndex][4] << 1;
			dFactor = 2 * dFactor;
			moveAngle = GameConfig.angleBaseLeft + 10 + MathUtil.randomInt(70);
		} else {
			arcAngle = 90;
			arcStep = 3;
			arcHeight = trajectory[trajIndex][4];
			dFactor = 2 * dFactor;
			moveAngle = randomReturnAngle(leftSide);
		}
		liftOffset = MathUtil.sin(arcAngle) * arcHeight >> 8;
	}

	/**
	 * Left side: 5 to 39 degrees above angleBaseLeft. Right side: the same amount below
	 * angleBaseRight.
	 */
	private static int randomReturnAngle(boolean leftSide) {
		if (leftSide) {
			return GameConfig.angleBaseLeft + 5 + MathUtil.randomInt(35);
		}
		return GameConfig.angleBaseRight - 5 - MathUtil.randomInt(35);
	}

	// 击打
	final void hitBall(boolean powerHit, boolean ballLuck, boolean highShot) {
		if (deflectedBall) {
			return;
		}
		highHit = highShot;
		deflectedBall = true;
		swerving = false;
		wasDeflected = true;
		arcHeight = trajectory[trajIndex][4];
		if (lateContact) {
			moveAngle = 270 + MathUtil.randomInt(46);
			travel = 0;
			dFactor = 3 * dFactor / 4;
			arcStep = 5;
			arcAngle = 90;
			liftOffset = MathUtil.sin(arcAngle) * arcHeight >> 8;
		} else if (powerHit) {
			moveAngle = 300 + MathUtil.randomInt(20);
			travel = 0;
			dFactor = 5 * dFactor / 4;
			arcStep = 4;
			arcHeight *= 3;
			// The start phase is proportional to liftOffset/arcHeight: a lift of 20 with height 60
			// starts at 30 degrees.
			arcAngle = liftOffset * 90 / arcHeight;
			liftOffset = MathUtil.sin(arcAngle) * arcHeight >> 8;
		} else {
			moveAngle = 250 + MathUtil.randomInt(65);
			travel = 0;
			arcStep = 5;
			arcHeight <<= 1;
			arcAngle = liftOffset * 90 / arcHeight;
			liftOffset = MathUtil.sin(arcAngle) * arcHeight >> 8;
		}

		originX = groundX;
		originY = groundY;
	}

	final int getBallImageX() {
		return groundX;
	}

	final int getBallImageY() {
		return groundY;
	}

	final int getBallDrawY() {
		return drawY;
	}

	final int getShootMisSpeed() {
		return dFactor;
	}

	static boolean getBallMove() {
		return ballMoving;
	}

	final boolean hasReachedMark0() {
		// markDistances are in pixels, while rollDistance is in 1/64 pixel.
		if ((rollDistance >> 6) >= markDistances[0]) {
			return true;
		}
		return false;
	}

	final boolean hasReachedMark1() {
		if ((rollDistance >> 6) >= markDistances[1]) {
			return true;
		}
		return false;
	}

	final boolean isFirstBounce() {
		return firstBounce;
	}

	/**
	 * The thresholds are 10% and 20% of the starting speed. As rollSpeed halves each bounce,
	 * the speed checks below become true.
	 */
	private void setSpeedThresholds(int value) {
		tenthSpeed = value * 10 / 100;
		fifthSpeed = value * 20 / 100;
	}

	/**
	 * Starting at 160, the thresholds are 16 and 32. Halving gives 80, 40, 20, 10, so the fifth
	 * check passes after three hops and the tenth check after four.
	 */
	final boolean isSpeedBelowTenth() {
		if (tenthSpeed >= rollSpeed) {
			return true;
		}
		return false;
	}

	final boolean isSpeedBelowFifth() {
		if (fifthSpeed >= rollSpeed) {
			return true;
		}
		return false;
	}

	final Point getBallTarget() {
		return ballTarget;
	}

	final boolean hasBallTarget() {
		if (ballTarget != null) {
			return true;
		}
		return false;
	}

	/**
	 * index selects one of the three marks, 0 to 2.
	 */
	final boolean hasReachedMark(int index) {
		if ((rollDistance >> 6) >= markDistances[index]) {
			return true;
		}
		return false;
	}

	final boolean hasNextTarget() {
		if (nextTarget != null) {
			return true;
		}
		return false;
	}

	final void clearNextTarget() {
		nextTarget = null;
	}

	/**
	 * Only stored here; ballInBounds, resetShot and instBall clear it.
	 */
	final void setNextTarget(Point tPos) {
		nextTarget = tPos;
	}

	final Point getNextTarget() {
		return nextTarget;
	}
}
