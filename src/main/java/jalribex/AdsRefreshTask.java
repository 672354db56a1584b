package jalribex;

import java.util.TimerTask;

/**
 * The menu's timer task: asks for ads and repaints the menu, which also scrolls the Disclaimer
 * text.
 */
public final class AdsRefreshTask extends TimerTask
{
	private MenuCanvas canvas;

	public AdsRefreshTask(MenuCanvas menuCanvas) {
		canvas = menuCanvas;
	}

	/**
	 * Runs on the Timer's own thread, once per scheduled period of the menu's timer.
	 */
	public final void run() {
		canvas.requestAds();
		canvas.refresh();
	}
}
