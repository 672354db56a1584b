/*
 * Drives the main menu canvas of a freshly started MIDlet with key codes and pointer events, then
 * checks the pixels that Emulator.paint returns or the URLs the platform is asked to open. As the
 * tests use them, key -2 moves the selection down, -1 moves it up, -5 selects and -7 goes back.
 * All positions are fixed for the 240 by 400 screen that Emulator sets up.
 */
package jalribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {
	/**
	 * Colours read at fixed points: an unselected item, the selected one, the bar on a selected ad
	 * strip, white text and the empty background.
	 */
	private static final int ITEM = 0xC0C0C0, SELECTED = 0xF0D020, BAR = 0xF6EA2E, WHITE = 0xFFFFFF,
			BACKGROUND = 0x203040;
	private static final String AD_URL = "http://www.gamestudio.example/";
	private JalriBex midlet;
	private MenuCanvas menu;

	@Before
	public void start() {
		midlet = Emulator.start();
		menu = Emulator.current(midlet, MenuCanvas.class);
	}

	/** The colour of menu item i (1 to 5, 6 for the place below the last) at its left edge. */
	private int item(int[] pixels, int i) {
		// Rows start at y 50 and are 43 pixels apart, and each is read 3 pixels below its top, so
		// item 4 is read at 50 + 129 + 3 = 182.
		return Emulator.rgb(pixels, 10, 50 + (i - 1) * 43 + 3);
	}

	private void select(int item) {
		for (int i = 1; i < item; i++) {
			menu.keyPressed(-2);
		}
		menu.keyPressed(-5);
	}

	/** How many pixels of the rows from top to bottom are drawn over the background. */
	private int drawn(int[] pixels, int top, int bottom) {
		int n = 0;
		for (int i = top * 240; i < bottom * 240; i++) {
			n += (pixels[i] & 0xFFFFFF) != BACKGROUND ? 1 : 0;
		}
		return n;
	}

	@Test
	public void showsTheFiveItemsWithTheFirstSelected() {
		int[] pixels = Emulator.paint(menu);
		assertEquals(SELECTED, item(pixels, 1));
		for (int i = 2; i <= 5; i++) {
			assertEquals(ITEM, item(pixels, i));
		}
		assertTrue(item(pixels, 6) != ITEM);
	}

	@Test
	public void upAndDownMoveOverItemsAndAdStripsAndWrap() {
		menu.keyPressed(-2);
		int[] pixels = Emulator.paint(menu);
		assertEquals(SELECTED, item(pixels, 2));
		assertEquals(ITEM, item(pixels, 1));
		menu.keyPressed(-1);
		menu.keyPressed(-1);
		assertEquals(BAR, Emulator.rgb(Emulator.paint(menu), 200, 50));
		menu.keyPressed(-1);
		pixels = Emulator.paint(menu);
		assertEquals(BAR, Emulator.rgb(pixels, 200, 348));
		assertTrue(Emulator.rgb(pixels, 200, 50) != BAR);
		menu.keyPressed(-2);
		assertEquals(BAR, Emulator.rgb(Emulator.paint(menu), 200, 50));
	}

	/** Opens a text screen, sees its text, and leaves it by the right soft key and by the home icon. */
	private void textScreen(int item) {
		select(item);
		assertTrue(menu.currentScreen != menu.menuScreen);
		// More than 100 drawn pixels in rows 60 to 300 show that the screen's text is painted.
		assertTrue(drawn(Emulator.paint(menu), 60, 300) > 100);
		menu.keyPressed(-7);
		assertEquals(menu.menuScreen, menu.currentScreen);
		// The selection stays on the item, so select opens the same screen again.
		menu.keyPressed(-5);
		assertTrue(menu.currentScreen != menu.menuScreen);
		// This point lies in the bottom-right corner, where the home icon is drawn.
		menu.pointerPressed(230, 390);
		menu.pointerReleased(230, 390);
		assertEquals(menu.menuScreen, menu.currentScreen);
	}

	@Test
	public void disclaimerShowsItsTextAndReturns() {
		textScreen(2);
	}

	@Test
	public void helpShowsItsTextAndReturns() {
		textScreen(3);
	}

	@Test
	public void aboutMovesOverAdLinkAdAndOpensThePrivacyPolicy() {
		select(4);
		int[] pixels = Emulator.paint(menu);
		assertTrue(drawn(pixels, 55, 70) > 20);
		assertEquals(WHITE, Emulator.rgb(pixels, 120, 345));
		menu.keyPressed(-5);
		assertTrue(Emulator.requested("http://www.gamestudio.example/privacy-policy.html"));
		// After the privacy link, one up moves to the top strip and a second up moves to the
		// bottom strip, whose select opens the ad URL.
		menu.keyPressed(-1);
		assertEquals(BAR, Emulator.rgb(Emulator.paint(menu), 200, 50));
		menu.keyPressed(-1);
		assertEquals(BAR, Emulator.rgb(Emulator.paint(menu), 200, 348));
		menu.keyPressed(-5);
		assertTrue(Emulator.requested(AD_URL));
		menu.keyPressed(-7);
		assertEquals(menu.menuScreen, menu.currentScreen);
	}

	@Test
	public void startBeginsARace() {
		select(1);
		Emulator.current(midlet, RaceCanvas.class);
	}

	@Test
	public void exitEndsTheMidlet() {
		for (int i = 1; i < 5; i++) {
			menu.keyPressed(-2);
		}
		// Keys come on the event thread, as the emulator sends them; the MIDlet ends after this one.
		Display.getDisplay(midlet).callSerially(() -> menu.keyPressed(-5));
		// Waits up to 100 times 20 ms for the MIDlet to stop being the current one.
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
			Emulator.sleep(20);
		}
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void tappingAnAdStripOpensItsUrl() {
		menu.pointerPressed(120, 20);
		assertTrue(Emulator.requested(AD_URL));
		// Cleared so that the second check can pass only on the bottom strip's request.
		Emulator.requests.removeAllElements();
		menu.pointerPressed(120, 380);
		assertTrue(Emulator.requested(AD_URL));
	}

	@Test
	public void aTapActsOnTheItemDrawnUnderItAndNotOnTheSpaceBelowOrATopMarginThatIsNoAd() {
		// y 181 is 2 pixels into item 4's row, which starts at 50 + 3 * 43 = 179, and the press
		// alone opens About.
		menu.pointerPressed(75, 50 + 3 * 43 + 2);
		assertEquals(Emulator.get(menu, "aboutScreen"), menu.currentScreen);
		// A screen 320 pixels tall has a 35 pixel margin: below it is the About text, not the ad.
		MenuCanvas.edgeMargin = 35;
		// With a 35 pixel margin, y 40 falls on About's text, so this tap must open nothing.
		menu.pointerPressed(120, 40);
		menu.pointerReleased(120, 40);
		menu.keyPressed(-7);
		// y 300 is below the last item, whose row ends at 50 + 5 * 43 = 265, so the menu stays and
		// no URL is requested.
		menu.pointerPressed(75, 300);
		assertFalse(Emulator.requested("http://www.gamestudio.example/privacy-policy.html"));
		assertTrue(Emulator.requests.isEmpty());
		assertEquals(menu.menuScreen, menu.currentScreen);
	}

	@Test
	public void anAdThatArrivesIsTakenAndOneWithNoImageKeepsTheBundledAd() {
		Image image = Image.createImage(240, 50);
		Vector ad = new Vector();
		ad.addElement(image);
		ad.addElement("http://ads.example/1");
		// An ad with an image replaces the image and the URL of both strips.
		menu.adsReceived(ad);
		assertSame(image, MenuCanvas.topAdImage);
		assertSame(image, MenuCanvas.bottomAdImage);
		assertEquals("http://ads.example/1", MenuCanvas.topAdUrl);
		assertEquals("http://ads.example/1", MenuCanvas.bottomAdUrl);
		// Only the image is removed and the URL is still there, yet both strips go back to the
		// bundled image and AD_URL.
		ad.setElementAt(null, 0);
		menu.adsReceived(ad);
		assertSame(menu.adImage, MenuCanvas.topAdImage);
		assertSame(menu.adImage, MenuCanvas.bottomAdImage);
		assertEquals(AD_URL, MenuCanvas.topAdUrl);
		assertEquals(AD_URL, MenuCanvas.bottomAdUrl);
	}

	@Test
	public void wrapTextKeepsEveryWordInLinesThatFit() {
		Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		String text = "one two three four five six seven eight nine ten eleven twelve";
		// The width fits exactly the words "three four", so each line holds only a few short
		// words.
		int width = font.stringWidth("three four");
		String[] lines = HelpPanel.wrapText(text + " abcdefghijklmnopqrstuvwxyz end", font, width);
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			// The 26-letter word is wider than the width, so it alone is exempt from the width
			// check.
			if (!lines[i].equals("abcdefghijklmnopqrstuvwxyz")) {
				assertTrue(lines[i], font.stringWidth(lines[i]) <= width);
			}
			// Joining the lines with single spaces must give back the input, so no word is lost,
			// split or reordered.
			joined.append(i == 0 ? "" : " ").append(lines[i]);
		}
		assertEquals(text + " abcdefghijklmnopqrstuvwxyz end", joined.toString());
		assertEquals("end", lines[lines.length - 1]);
		assertTrue(lines.length > 4);
	}
}
