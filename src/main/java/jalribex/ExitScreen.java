package jalribex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The plain screen that is shown after Exit.
 */
public final class ExitScreen extends Canvas
{
	public ExitScreen() {
		// Full screen, so the black fill covers the whole display.
		setFullScreenMode(true);
	}

	protected final void paint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
