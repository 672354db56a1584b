package jalribex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A traffic car: types 1 and 2 in the race, 4 and 5 after the bonus switch. Hurdles and coins
 * move down the road the same way.
 */
public class Car
{
	protected Image image;
	protected Sprite sprite;
	private int frames;
	private int type;
	private int speed;

	public Car(RaceCanvas raceCanvas, int frames) {
		this.frames = frames;
	}

	final void setType(int type) {
		this.type = type;
	}

	/**
	 * Loads the image of this car's type and builds its sprite, hidden.
	 */
	final void init() {
		image = ImageScaler.load("/res/car/" + type + ".png");
		createSprite();
		// The car stays hidden until it is placed and shown.
		setVisible(false);
	}

	final void createSprite() {
		sprite = framedSprite(image, frames);
	}

	/**
	 * Builds a sprite of the image's first frames, which stand on a square grid: MicroEmulator's
	 * pixel-level collidesWith finds a frame's pixels only in that layout.
	 */
	static Sprite framedSprite(Image image, int frames) {
		int side = 1;
		// side is the smallest square grid that has room for every frame: 6 frames give 3 x 3, and
		// 4 frames give 2 x 2.
		while (side * side < frames) {
			side++;
		}
		// Each frame is a side-th of the image each way, so a 90 x 90 image with side 3 gives 30 x
		// 30 frames.
		Sprite framed = new Sprite(image, image.getWidth() / side, image.getHeight() / side);
		int[] sequence = new int[frames];
		for (int i = 0; i < frames; i++) {
			sequence[i] = i;
		}
		// The sequence ends at frames, so nextFrame never lands on the unused cells of the grid.
		framed.setFrameSequence(sequence);
		return framed;
	}

	/**
	 * Places the car in the lane at x, at the top of the road.
	 */
	final void setX(int x) {
		sprite.setPosition(x, 0);
	}

	final void move() {
		// speed is the number of pixels moved down on each move.
		sprite.move(0, speed);
	}

	final void setSpeed(int speed) {
		this.speed = speed;
	}

	final int getSpeed() {
		return speed;
	}

	final void speedUp() {
		speed++;
	}

	final void nextFrame() {
		sprite.nextFrame();
	}

	final void setVisible(boolean visible) {
		sprite.setVisible(visible);
	}

	final Sprite getSprite() {
		return sprite;
	}

	final void draw(Graphics g) {
		sprite.paint(g);
	}
}
