package jalribex;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The crash marker, which shakes where the player crashed, and the crash picture.
 */
public final class Hud
{
	private Image markerImage;
	private Image crashImage;
	private Sprite sprite;

	public Hud(RaceCanvas raceCanvas) {
	}

	final void loadImages() {
		markerImage = ImageScaler.load("/res/crash/marker.png");
		// The crash picture is only handed out by getCrashImage; no sprite is made of it.
		crashImage = ImageScaler.load("/res/crash/picture.png");
	}

	/**
	 * Builds the marker at 0,0, since move places it relative to where it is.
	 */
	final void init() {
		sprite = new Sprite(markerImage);
	}

	final Sprite getSprite() {
		return sprite;
	}

	/**
	 * This move is relative, so a string of small moves shakes the marker around its place.
	 */
	final void move(int dx, int dy) {
		sprite.move(dx, dy);
	}

	final void setVisible(boolean visible) {
		sprite.setVisible(visible);
	}

	final Image getCrashImage() {
		return crashImage;
	}
}
