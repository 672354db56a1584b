package jalribex;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the main menu, and starts a race when the menu hands Start on to it.
 */
public final class JalriBex extends MIDlet
{
	public static String midletName = "Super Car Race";
	private MenuCanvas menuCanvas;
	private RaceCanvas raceCanvas;

	protected final void startApp() {
		// startApp runs again after a pause, so the menu is built only the first time.
		if (menuCanvas == null) {
			menuCanvas = new MenuCanvas(this);
			showMenu();
		}
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
		if (menuCanvas != null) {
			// Cancelling both timers stops their tasks from running after the MIDlet is destroyed.
			menuCanvas.timer.cancel();
		}
		if (raceCanvas != null) {
			raceCanvas.timer.cancel();
		}
	}

	final void showMenu() {
		Display.getDisplay(this).setCurrent(menuCanvas);
	}

	/**
	 * Begins a race from its start; the one RaceCanvas is built on the first race.
	 */
	public final void startRace() {
		if (raceCanvas == null) {
			raceCanvas = new RaceCanvas(this);
		}
		// The race is reset before it is made current, so it never shows the last race's end.
		raceCanvas.restart();
		Display.getDisplay(this).setCurrent(raceCanvas);
	}
}
