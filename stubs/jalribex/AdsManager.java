/*
 * Stand-in for the ad service SDK's AdsManager, which is not part of this program: there is no ad
 * server to ask, and no start or exit ads to show.
 */
package jalribex;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class AdsManager
{
	/** The error code for an ad request that no server can answer. */
	private static final int NO_SERVER = 1;
	private JalriBex midlet;
	private AdsListener listener;

	public AdsManager(JalriBex midlet, String appName, int width, int height, AdsListener listener,
			String category, String testMode) {
		this.midlet = midlet;
		this.listener = listener;
	}

	/**
	 * There is no ad server, so every request is answered with an error.
	 */
	public void requestAds() {
		listener.adsReceivedError(NO_SERVER);
	}

	/**
	 * There is no start ad: hands straight on to the race start.
	 */
	public void onStart() {
		midlet.startRace();
	}

	/**
	 * There is no exit ad: ends the MIDlet once the caller's event is done, as it would after an
	 * exit ad, so that the caller can still set its last screen.
	 */
	public void onExit(final MIDlet exiting, boolean showAd) {
		Display.getDisplay(exiting).callSerially(new Runnable() {
			public void run() {
				exiting.notifyDestroyed();
			}
		});
	}
}
