/**
 * Reads the screen size once when the class loads and lays out the playing field for that width:
 * an anchor point and points on three rings around it, copied into the aim and guide tables. It
 * also holds four shared Ball objects behind static helpers. layoutScreen must run before any
 * Ball.launchBall, because that method measures its landing angle from anchorX/anchorY. initBalls
 * must run before the other ball helpers, since they index the array without a null check. Width
 * and height stay 0 when the size text cannot be parsed, and then layoutScreen matches no width
 * branch.
 */
public final class Board {

  public static int screenWidth = 0;
  public static int screenHeight = 0;

  static {
    // The text is split at the first "x" into width and height. If there is no "x" or a part is
    // not a number, the exception is swallowed and both stay 0.
    String fullCanvasSize = "%display%";
	System.out.println("fullCanvasSize: " + fullCanvasSize);
	try {
      screenWidth = Integer.valueOf(fullCanvasSize.substring(0, fullCanvasSize.indexOf("x")));
      screenHeight = Integer.valueOf(fullCanvasSize.substring(fullCanvasSize.indexOf("x") + 1));
    } catch (Exception ignored) {}

	int[][] arrayBalls =
      {{237, 3, 69},
          {255, 255, 50},
          {125, 237, 0},
          {1, 255, 255},
          {254, 129, 0},
          {255, 108, 145},
          {34, 255, 179},
          {255, 0, 114},
          {255, 179, 0},
          {72, 93, 252},
          {0, 255, 111},
          {254, 73, 20},
          {255, 255, 255},
          {185, 1, 129},
          {1, 196, 1},
          {225, 165, 141}};
  }

  /**
   * Ring points 2, 4, 5 and 6. The last three are raised by a quarter of the base ball height.
   */
  static int[][] aimPoints = new int[4][2];
  /**
   * The same four ring points, in the order 4, 5, 6, 2.
   */
  static int[][] guidePoints = new int[4][2];
  static int[][] layoutPoints = new int[15][2];
  public static final int[] levelOffsets = {2, 0, 0, 0, 0, 0, 0, 0, 0};
  public static final int[] levelOrder = {1, 11, 14, 7, 13, 12, 10, 9, 8};
  static int anchorX;
  static int anchorY;
  private static int baseRadius;
  private static int midRadius;
  private static int outerRadius;
  static int[] bandLimits = new int[2];
  static int[] heightBands = new int[3];
  private static int headerHeight;
  private static Ball[] balls = null;

  /**
   * Only the listed widths set the anchor and radii, each offset by startX/startY. Any other width
   * keeps the earlier values, initially all 0, so every ring point collapses onto the anchor.
   */
  static void layoutScreen(int startX, int startY) {
    if (screenWidth == 480) {
      layoutPoints[1][0] = startX + 522;
      layoutPoints[1][1] = startY + 703;
      layoutPoints[11][0] = startX + 521;
      layoutPoints[11][1] = startY + 820;
      baseRadius = 360;
      midRadius = 150;
      outerRadius = 110;
    } else if (screenWidth == 360) {
      layoutPoints[1][0] = startX + 390;
      layoutPoints[1][1] = startY + 526;
      layoutPoints[11][0] = startX + 390;
      layoutPoints[11][1] = startY + 621;
      baseRadius = 250;
      midRadius = 105;
      outerRadius = 85;
    } else if (screenWidth == 320) {
      // The 360 layout scaled to this width.
      layoutPoints[1][0] = startX + 390 * 8 / 9;
      layoutPoints[1][1] = startY + 526 * 8 / 9;
      layoutPoints[11][0] = startX + 390 * 8 / 9;
      layoutPoints[11][1] = startY + 621 * 8 / 9;
      baseRadius = 250 * 8 / 9;
      midRadius = 105 * 8 / 9;
      outerRadius = 85 * 8 / 9;
    } else if (screenWidth == 240) {
      layoutPoints[1][0] = startX + 260;
      layoutPoints[1][1] = startY + 360;
      layoutPoints[11][0] = startX + 260;
      layoutPoints[11][1] = startY + 430;
      baseRadius = 160;
      midRadius = 70;
      outerRadius = 60;
    } else if (screenWidth == 220) {
      // The 240 layout scaled to this width.
      layoutPoints[1][0] = startX + 260 * 11 / 12;
      layoutPoints[1][1] = startY + 360 * 11 / 12;
      layoutPoints[11][0] = startX + 260 * 11 / 12;
      layoutPoints[11][1] = startY + 430 * 11 / 12;
      baseRadius = 160 * 11 / 12;
      midRadius = 70 * 11 / 12;
      outerRadius = 60 * 11 / 12;
    } else if (screenWidth == 176) {
      layoutPoints[1][0] = startX + 192;
      layoutPoints[1][1] = startY + 269;
      layoutPoints[11][0] = startX + 192;
      layoutPoints[11][1] = startY + 320;
      baseRadius = 120;
      midRadius = 55;
      outerRadius = 45;
    } else if (screenWidth == 128) {
      layoutPoints[1][0] = startX + 141;
      layoutPoints[1][1] = startY + 196;
      layoutPoints[11][0] = startX + 140;
      layoutPoints[11][1] = startY + 234;
      baseRadius = 90;
      midRadius = 40;
      outerRadius = 35;
    }

    // These band values are the same for every screen width.
    bandLimits[0] = 250;
    bandLimits[1] = 290;
    heightBands[0] = 235;
    heightBands[1] = 270;
    heightBands[2] = 315;

    layoutPoints[0][0] = 0;
    layoutPoints[0][1] = 0;

    // Point 1 is the centre for all ring points and for Ball.launchBall's landing angle.
    anchorX = layoutPoints[1][0];
    anchorY = layoutPoints[1][1];

    // Each ring point is anchor + radius * cos/sin(angle) >> 8, with angles in degrees. The base
    // ring is at 230, 270 and 310, the middle ring at 340, 295, 245 and 200, and the outer ring at
    // 90, 355, 270 and 185. On the 240 layout, taking sin(270) as -256, point 9 lies 160 pixels
    // above the anchor.
    layoutPoints[10][0] = layoutPoints[1][0] + (baseRadius * MathUtil.cos(230L) >> 8);
    layoutPoints[10][1] = layoutPoints[1][1] + (baseRadius * MathUtil.sin(230L) >> 8);
    layoutPoints[9][0] = layoutPoints[1][0] + (baseRadius * MathUtil.cos(270L) >> 8);
    layoutPoints[9][1] = layoutPoints[1][1] + (baseRadius * MathUtil.sin(270L) >> 8);
    layoutPoints[8][0] = layoutPoints[1][0] + (baseRadius * MathUtil.cos(310L) >> 8);
    layoutPoints[8][1] = layoutPoints[1][1] + (baseRadius * MathUtil.sin(310L) >> 8);
    layoutPoints[12][0] = layoutPoints[1][0] + (midRadius * MathUtil.cos(340L) >> 8);
    layoutPoints[12][1] = layoutPoints[1][1] + (midRadius * MathUtil.sin(340L) >> 8);
    layoutPoints[13][0] = layoutPoints[1][0] + (midRadius * MathUtil.cos(295L) >> 8);
    layoutPoints[13][1] = layoutPoints[1][1] + (midRadius * MathUtil.sin(295L) >> 8);
    layoutPoints[7][0] = layoutPoints[1][0] + (midRadius * MathUtil.cos(245L) >> 8);
    layoutPoints[7][1] = layoutPoints[1][1] + (midRadius * MathUtil.sin(245L) >> 8);
    layoutPoints[14][0] = layoutPoints[1][0] + (midRadius * MathUtil.cos(200L) >> 8);
    layoutPoints[14][1] = layoutPoints[1][1] + (midRadius * MathUtil.sin(200L) >> 8);
    layoutPoints[2][0] = layoutPoints[1][0] + (outerRadius * MathUtil.cos(90L) >> 8);
    layoutPoints[2][1] = layoutPoints[1][1] + (outerRadius * MathUtil.sin(90L) >> 8);
    layoutPoints[4][0] = layoutPoints[1][0] + (outerRadius * MathUtil.cos(355L) >> 8);
    layoutPoints[4][1] = layoutPoints[1][1] + (outerRadius * MathUtil.sin(355L) >> 8);
    layoutPoints[5][0] = layoutPoints[1][0] + (outerRadius * MathUtil.cos(270L) >> 8);
    layoutPoints[5][1] = layoutPoints[1][1] + (outerRadius * MathUtil.sin(270L) >> 8);
    layoutPoints[6][0] = layoutPoints[1][0] + (outerRadius * MathUtil.cos(185L) >> 8);
    layoutPoints[6][1] = layoutPoints[1][1] + (outerRadius * MathUtil.sin(185L) >> 8);
    guidePoints[0][0] = layoutPoints[4][0];
    guidePoints[0][1] = layoutPoints[4][1];
    guidePoints[1][0] = layoutPoints[5][0];
    guidePoints[1][1] = layoutPoints[5][1];
    guidePoints[2][0] = layoutPoints[6][0];
    guidePoints[2][1] = layoutPoints[6][1];
    guidePoints[3][0] = layoutPoints[2][0];
    guidePoints[3][1] = layoutPoints[2][1];
    aimPoints[0][0] = layoutPoints[2][0];
    aimPoints[0][1] = layoutPoints[2][1];
    aimPoints[1][0] = layoutPoints[4][0];
    aimPoints[1][1] = layoutPoints[4][1] - GameConfig.ballSizes[0][1] / 4;
    aimPoints[2][0] = layoutPoints[5][0];
    aimPoints[2][1] = layoutPoints[5][1] - GameConfig.ballSizes[0][1] / 4;
    aimPoints[3][0] = layoutPoints[6][0];
    aimPoints[3][1] = layoutPoints[6][1] - GameConfig.ballSizes[0][1] / 4;
    headerHeight = 40;
  }

  /**
   * Repeated calls keep the existing balls.
   */
  static void initBalls() {
    if (balls != null) return;
    balls = new Ball[4];
    for (int i = 0; i < 4; i++) {
      balls[i] = new Ball();
    }
  }

static void resetBalls() {
    for (int i = 0; i < 4; i++) {
      balls[i].resetDisBall();
    }
  }

/**
 * Indices above 3 fall back to ball 0; negative indices are not remapped.
 */
static Ball getBall(int i) {
    if (i > 3) i = 0;
    return balls[i];
  }

  static boolean isBallFlying(int i) {
    return balls[i].isBallFlying();
  }

  static Point getBallTarget(int i) {
    return balls[i].getBallTarget();
  }

  static void updateBall(int i) {
    balls[i].moveTheBall(false);
  }

  /**
   * Starts ball i rolling toward p, with the same fallback to ball 0 for indices above 3.
   */
  static void setBallTarget(int i, Point p) {
    if (i > 3) i = 0;
    balls[i].dishInBall(p);
  }

  /**
   * Pins ball i to p as held, releasing its previous target.
   */
  static void attachBall(int i, Point p) {
    balls[i].ballInBounds(true, p);
  }
}
