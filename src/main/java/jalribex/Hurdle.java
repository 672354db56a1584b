package jalribex;

/**
 * A hurdle on the road; it moves down like a car.
 */
public final class Hurdle extends Car
{
	public Hurdle(RaceCanvas raceCanvas) {
		// One frame, because a hurdle is not animated.
		super(raceCanvas, 1);
	}

	final void loadImages(int kind) {
		// kind picks the hurdle image file.
		image = ImageScaler.load("/res/hurdle/" + kind + ".png");
	}
}
