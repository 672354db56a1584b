package jalribex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The road: two copies of the road image, one above the other, that scroll down and wrap.
 */
public final class Background
{
	private int width;
	private int height;
	private Image roadImage;
	private Sprite[] roads = new Sprite[2];

	/**
	 * Nothing is kept of the race canvas; setSize must come before loadImages.
	 */
	public Background(RaceCanvas raceCanvas) {
	}

	final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	final void loadImages() {
		roadImage = ImageScaler.scale(ImageScaler.load("/res/road.png"), width, height);
	}

	final void createSprites() {
		for (int i = 0; i < roads.length; i++) {
			roads[i] = new Sprite(roadImage);
		}
		reset();
	}

	final void reset() {
		roads[0].setPosition(0, 0);
		// The second copy starts one full height above the first, so the two cover the screen with
		// no gap.
		roads[1].setPosition(0, -height);
	}

	/**
	 * Moves the road down one step; a copy that leaves the bottom goes back above the other.
	 */
	final void scroll() {
		for (int i = 0; i < roads.length; i++) {
			// One step is a sixteenth of the height: 25 pixels on a 400 pixel screen.
			roads[i].move(0, height / 16);
			if (roads[i].getY() >= height) {
				// Going back two heights puts this copy just above the other one, at the same
				// offset, because both move by the same step.
				roads[i].move(0, -2 * height);
			}
		}
	}

	final void draw(Graphics g) {
		for (int i = 0; i < roads.length; i++) {
			roads[i].paint(g);
		}
	}
}
