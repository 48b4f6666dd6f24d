import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the game screen and starts its thread.
 */
public final class GameMIDlet extends MIDlet {
	private GameScreen screen;

	protected void startApp() {
		// Only the first start makes the screen and its thread; a later start only shows the
		// screen again.
		if (screen == null) {
			screen = new GameScreen();
			new Thread(screen).start();
		}
		Display.getDisplay(this).setCurrent(screen);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
