package jalribex;

import java.util.TimerTask;

/**
 * The race's timer task: each run repaints the race, and each paint advances the game.
 */
public final class RenderTask extends TimerTask
{
	private RaceCanvas canvas;

	public RenderTask(RaceCanvas raceCanvas) {
		canvas = raceCanvas;
	}

	public final void run() {
		// repaint only asks for a paint; the paint itself runs later on the display's event
		// thread.
		canvas.repaint();
	}
}
