package jalribex;

/**
 * An animated coin; it falls down a lane, and once collected flies to the counter.
 */
public final class Coin extends Car
{
	private static final int FRAMES = 4;

	public Coin(RaceCanvas raceCanvas) {
		super(raceCanvas, FRAMES);
	}

	final void loadImages() {
		// This only loads the image; createSprite, inherited from Car, cuts it into the four
		// frames.
		image = ImageScaler.load("/res/coin.png");
	}

	final void setPosition(int x, int y) {
		sprite.setPosition(x, y);
	}

	final void move(int dx, int dy) {
		sprite.move(dx, dy);
	}
}
