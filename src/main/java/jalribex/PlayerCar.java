package jalribex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * One half of the player's car; each half has six animation frames, picked by the race's
 * speedFrame.
 */
public final class PlayerCar
{
	private static final int FRAMES = 6;
	private int step;
	private Image image;
	private Sprite sprite;

	public PlayerCar(RaceCanvas raceCanvas) {
		// One step is a 48th of the game width: 5 pixels at a width of 240.
		step = raceCanvas.gameWidth_number / 48;
	}

	final void loadImages(int part) {
		image = ImageScaler.load("/res/player/" + part + ".png");
	}

	final void createSprite(int part) {
		// Six frames stand on a 3 x 3 grid, as framedSprite needs them.
		sprite = Car.framedSprite(image, FRAMES);
	}

	final Sprite getSprite() {
		return sprite;
	}

	final int getX() {
		return sprite.getX();
	}

	final void setPosition(int x, int y) {
		sprite.setPosition(x, y);
	}

	/**
	 * Moves the car sideways by the given number of steps.
	 */
	final void moveX(int steps) {
		// A negative number of steps moves the car left.
		sprite.move(steps * step, 0);
	}

	final void draw(Graphics g) {
		sprite.paint(g);
	}
}
