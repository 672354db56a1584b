/*
 * Shows the race controls as text wrapped to the screen width and hands the menu canvas back to
 * its menu screen. Both exits, key code -7 and a tap on the home icon, only set the canvas's
 * currentScreen; the text is wrapped again on every draw.
 */
package jalribex;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Help screen: the race's controls as wrapped text under the top ad strip, with a home icon.
 */
public final class HelpPanel
{
	private MenuCanvas canvas;
	int screenHeight = ScreenConfig.screenHeight;
	private int screenWidth = ScreenConfig.screenWidth;
	private String helpText = "Steer with 4 and 6, or hold a touch on the left or right third of the screen. Avoid the cars and hurdles and collect the coins. Left soft key: pause. *: sound on or off. Right soft key: main menu.";
	private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
			Font.SIZE_SMALL);

	public HelpPanel(MenuCanvas menuCanvas) {
		canvas = menuCanvas;
	}

	/**
	 * Breaks text at its spaces into lines no wider than width; a word wider than width stands on
	 * a line of its own.
	 */
	static String[] wrapText(String text, Font font, int width) {
		Vector lines = new Vector();
		String line = "";
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf(' ', start);
			if (end < 0) {
				end = text.length();
			}
			String word = text.substring(start, end);
			start = end + 1;
			if (line.length() == 0) {
				line = word;
			} else if (font.stringWidth(line + " " + word) > width) {
				lines.addElement(line);
				line = word;
			} else {
				line = line + " " + word;
			}
		}
		// The last line is only pushed here; text with no words gives an empty array.
		if (line.length() > 0) {
			lines.addElement(line);
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	final void draw(Graphics g) {
		String[] lines = wrapText(helpText, font, screenWidth);
		int lineY = MenuCanvas.topAdImage.getHeight() + 5;
		g.setColor(0xFF, 0xFF, 0xFF);
		g.setFont(font);
		for (int i = 0; i < lines.length; i++) {
			// Every line sits a further sixteenth of the screen height below the top ad strip.
			g.drawString(lines[i], 2, lineY + screenHeight / 16, 0);
			lineY += font.getHeight();
		}
		g.drawImage(ImageScaler.homeIcon, screenWidth - ImageScaler.homeIcon.getWidth(), screenHeight - ImageScaler.homeIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
	}

	final void handleKey(int keyCode) {
		if (keyCode == -7) {
			canvas.currentScreen = canvas.menuScreen;
		}
	}

	final void handlePointer(int x, int y) {
		if (x > screenWidth - ImageScaler.homeIcon.getWidth()
				&& y > screenHeight - ImageScaler.homeIcon.getHeight()) {
			canvas.currentScreen = canvas.menuScreen;
		}
	}
}
