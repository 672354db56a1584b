package jalribex;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Starts the MIDlet in MicroEmulator's windowless host, as the README starts it in a window, and
 * reads what the canvases paint and what the MIDlet asks of the platform.
 */
final class Emulator {
	static final Vector requests = new Vector();

	static {
		// This collects the messages MicroEmulator shows, which include the URLs the MIDlet asks
		// the platform to open.
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable t) {
				requests.addElement(text);
			}
		});
	}

	static JalriBex start(String... options) {
		// Five fixed arguments follow the options: the class loader flag, a resizable 240 x 400
		// device, and the MIDlet class.
		String[] args = new String[options.length + 5];
		System.arraycopy(options, 0, args, 0, options.length);
		System.arraycopy(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "400",
				"jalribex.JalriBex"}, 0, args, options.length, 5);
		Headless.main(args);
		JalriBex midlet = (JalriBex) MIDletBridge.getCurrentMIDlet();
		// The requests are cleared only once the menu shows, so nothing asked during startup is
		// counted.
		current(midlet, MenuCanvas.class);
		requests.removeAllElements();
		return midlet;
	}

	/**
	 * Starts the MIDlet, selects Start and lets a blank screen take the display, so that the race's
	 * own timer paints nothing and a test steps the race by painting it.
	 */
	static RaceCanvas race(JalriBex midlet) {
		// -5 selects the first item, Start, which is the item selected when the menu opens.
		current(midlet, MenuCanvas.class).keyPressed(-5);
		RaceCanvas race = current(midlet, RaceCanvas.class);
		// The race loses the display, so its timer's repaints paint nothing.
		Display.getDisplay(midlet).setCurrent(new Blank());
		current(midlet, Blank.class);
		sleep(100);
		return race;
	}

	private static final class Blank extends Canvas {
		protected void paint(Graphics g) {
		}
	}

	/** Waits for the display to show a Displayable of the given class, and returns it. */
	static <T> T current(JalriBex midlet, Class<T> type) {
		// Up to 100 tries 20 ms apart, which is about two seconds.
		for (int i = 0; i < 100; i++) {
			Displayable shown = Display.getDisplay(midlet).getCurrent();
			if (type.isInstance(shown)) {
				return type.cast(shown);
			}
			sleep(20);
		}
		throw new AssertionError("not shown: " + type.getSimpleName());
	}

	/** Waits for the platform to be asked to open the URL. */
	static boolean requested(String url) {
		String text = "MIDlet requests that the device handle the following URL: " + url;
		// This uses the same two-second wait as current.
		for (int i = 0; i < 100 && !requests.contains(text); i++) {
			sleep(20);
		}
		return requests.contains(text);
	}

	/** Paints the canvas into a 240 x 400 image and returns its pixels, row by row. */
	static int[] paint(Canvas canvas) {
		Image image = Image.createImage(240, 400);
		// Each paint is called through its own class, which the test's package can reach.
		if (canvas instanceof MenuCanvas) {
			((MenuCanvas) canvas).paint(image.getGraphics());
		} else {
			((RaceCanvas) canvas).paint(image.getGraphics());
		}
		int[] pixels = new int[240 * 400];
		image.getRGB(pixels, 0, 240, 0, 0, 240, 400);
		return pixels;
	}

	static int rgb(int[] pixels, int x, int y) {
		// The alpha byte is dropped, so colours compare as 0xRRGGBB.
		return pixels[y * 240 + x] & 0xFFFFFF;
	}

	static Object get(Object owner, String name) {
		try {
			return field(owner, name).get(owner);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object owner, String name, Object value) {
		try {
			field(owner, name).set(owner, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Object owner, String name) {
		// This walks up the superclasses, so fields that Coin and Hurdle inherit from Car are
		// found.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				// setAccessible lets the tests read and write private fields.
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new AssertionError("no field " + name);
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
