/*
 * Draws the about screen (title, version, developer and a "Read Privacy policy" line) and handles
 * its keys and taps. The field selected runs from 0 to 2. 0 and 2 are the top and bottom ad slots
 * and 1 is the privacy link. drawAbout marks the current item, and handleKey opens the matching
 * URL on -5. MenuCanvas sets selected on pointer press and calls handlePointer on release, so a
 * tap first picks the item and then acts on it.
 */
package jalribex;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class AboutView
{

	private MenuCanvas canvas;
	/**
	 * Copied once when the object is built, so later changes to ScreenConfig are not seen here.
	 */
	int screenHeight  = ScreenConfig.screenHeight;
	int screenWidth = ScreenConfig.screenWidth;
	/**
	 * Size 8 is Font.SIZE_SMALL.
	 */
	Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, 8);
	int selected = 1;
	private int privacyIndex = 1;
	private int firstSelectable ;
	private int lastSelectable ;
	/**
	 * Both are true, so the constructor makes the selectable range 0 to privacyIndex + 1, that is
	 * 0 to 2.
	 */
	private boolean adAvailable[] = {true,true};

	public AboutView(MenuCanvas menuCanvas){
		canvas = menuCanvas;
		if (adAvailable[0])
			firstSelectable = 0;
		else
			firstSelectable = 1;
		if (adAvailable[1])
			lastSelectable = privacyIndex + 1;
		else
			lastSelectable = privacyIndex;
	}

	final void drawAbout(Graphics g){
	
		int y = MenuCanvas.edgeMargin + (5 );
		int x = screenWidth/2;
		g.setColor(0xFF,0xFF,0xFF);
		g.setFont(font);
		g.drawString( "Super Car Race", x,y ,
				g.TOP| g.HCENTER);
		// The double step leaves a blank line between the title and the version.
		y += 2*(5+font.getHeight());
		g.drawString(
				"Version: 1.0.0", x,
				y ,
				g.TOP| g.HCENTER);
		y += (5+font.getHeight());
		g.drawString("Developed By:", x,
				y ,
				g.TOP| g.HCENTER);
		y += (5+font.getHeight());
		g.drawString("GameStudio", x,
				y ,  
				g.TOP| g.HCENTER);
		g.setColor(0xFF,0xFF,0xFF);
		y = screenHeight
				- MenuCanvas.edgeMargin;
		// Anchored by its top at screenHeight - edgeMargin - (fontHeight + 5), so its bottom sits
		// 5 pixels above the bottom margin. With height 400, margin 50 and font height 10, the
		// text spans 335 to 345.
		g.drawString("Read Privacy policy", x, y- ( font.getHeight()+5),
				g.TOP| g.HCENTER);

		try {
			if (canvas.topAdImage != null && selected == 0) {
				g.setColor(255-9, 255-21, 255-209);
				g.fillRect(0, canvas.edgeMargin,
					screenWidth, 2);
			} else if (canvas.bottomAdImage != null && selected == privacyIndex + 1) {
				g.setColor(255-9, 255-21, 255-209);
				g
						.fillRect(0, screenHeight
								- 2 -  canvas.edgeMargin,
								screenWidth, 2);
			}
			else{
				// Neither ad bar applies here, either because the selection is 1 or because an ad
				// image is null. The privacy line is then underlined in the white set above, with
				// a 2-pixel bar at its bottom edge.
				g.fillRect(x-font.stringWidth("Read Privacy policy")/2, screenHeight
						- 5 -  canvas.edgeMargin,
						font.stringWidth("Read Privacy policy"), 2);
				
			}

		} catch (Exception e) {

		}
		// The home icon sits in the bottom-right corner.
		g.drawImage(ImageScaler.homeIcon, screenWidth - ImageScaler.homeIcon.getWidth(), screenHeight - ImageScaler.homeIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
	}

	protected final void handleKey(int keyCode)
	{
		// -1 and -2 step the selection through firstSelectable..lastSelectable and wrap at both
		// ends, so stepping back from 0 gives 2. -7 returns to the menu and -6 does nothing.
		switch (keyCode) {
		case -6:
			break;
		case -5: {
			if (selected == 0) {
				// re-direct to browser
				try {
					canvas.midlet.platformRequest(canvas.topAdUrl);
				} catch (Exception e) {
					System.out.println("Add");
				}
			}

			else if (selected == 1) {
				// re-direct to browser
				try {
					canvas.midlet.platformRequest("http://www.gamestudio.example/privacy-policy.html");
				} catch (Exception e) {
					System.out.println("Add");
				}
			}

			else if (selected == privacyIndex + 1) {
				// re-direct to browser
				try {
					canvas.midlet.platformRequest(canvas.bottomAdUrl);
				} catch (Exception e) {
					System.out.println("Add");
				}
			}

			break;
		}
		case -1:
			selected--;
			if (selected < firstSelectable)
				selected = lastSelectable;
			break;

		case -2:
			selected++;
			if (selected > lastSelectable)
				selected = firstSelectable;
			break;
		case -7:
			canvas.currentScreen = canvas.menuScreen;
			break;
		}
	}

	protected final void handlePointer(int px,  int py) {
		// A tap in the home icon's column within the last 50 pixels returns to the menu. This test
		// comes first, so the bottom-band tests below only see taps outside it.
		if (px > screenWidth-ImageScaler.homeIcon.getWidth() && py > screenHeight
				-50){
			canvas.currentScreen = canvas.menuScreen;
		} else
		if (((px > 0 && px < screenWidth && py > screenHeight
				 - canvas.edgeMargin && py < screenHeight
				 - ImageScaler.homeIcon.getHeight()))||((px > 0 && px < screenWidth-ImageScaler.homeIcon.getWidth() && py > screenHeight
						 - canvas.edgeMargin && py < screenHeight))){
			// Taps in the bottom margin act on the current selection, which
			// MenuCanvas.pointerPressed has already set for this tap.
			handleKey(-5);
		}
		
		else	 if (py >= screenHeight- canvas.edgeMargin-(font.getHeight()+5)  && py < screenHeight - canvas.edgeMargin) {
			handleKey(-5);
		}
		else	if (px > 0 && px < screenWidth && py > 0 && py < canvas.edgeMargin) {
			handleKey(-5);
		}
		
		
	}
}
