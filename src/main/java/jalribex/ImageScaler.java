package jalribex;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Scales images to the screen's layout, and holds the home icon that the screens draw in their
 * bottom-right corner; a tap on it leaves the screen.
 */
public final class ImageScaler
{
	/**
	 * Loaded when the class is first used, and null if that load fails.
	 */
	public static Image homeIcon = load("/res/home.png");

	private ImageScaler() {
	}

	/**
	 * Loads an image from the resources; a failure is printed and gives null.
	 */
	static Image load(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			System.out.println("Image is not loading " + path + " " + e);
			return null;
		}
	}

	/**
	 * Returns the image scaled to width x height by the nearest pixel, keeping its alpha.
	 */
	public static Image scale(Image source, int width, int height) {
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		int[] sourcePixels = new int[sourceWidth * sourceHeight];
		source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			// The source row comes from truncating division: when 100 rows are scaled to 400, row
			// y reads source row y / 4.
			int row = (y * sourceHeight / height) * sourceWidth;
			for (int x = 0; x < width; x++) {
				// Columns are picked the same way, so the scale never averages pixels.
				pixels[y * width + x] = sourcePixels[row + x * sourceWidth / width];
			}
		}
		// true keeps each pixel's alpha byte from the source.
		return Image.createRGBImage(pixels, width, height, true);
	}
}
