/*
 * Draws a fixed disclaimer paragraph, wrapped to the screen width on each paint, plus ad bars and
 * a home icon, and routes keys and taps. On screens under 240 pixels high, the text is clipped
 * between the margins and scrolls up 5 pixels per paint. It restarts from the bottom once its last
 * line clears the lower margin. Taller screens draw it once, without a clip or scrolling. The -5
 * key, or any tap in the top or bottom band, opens the bottom ad URL; -7 or a tap on the home icon
 * goes back to the menu.
 */
package jalribex;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class DisclaimerView
{
	private MenuCanvas canvas;
	int screenHeight  = ScreenConfig.screenHeight;
	private int screenWidth = ScreenConfig.screenWidth;
	private int lineY;
	private int lineIndex;
	private String disclaimerText ="This app is for fun and entertainment purpose only. The results are for entertainment purposes only, and as such, they come with no guarantee of accuracy or usability of the information and advice contained within.";
	private String lines[];
	private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
			Font.SIZE_SMALL);
	private int scrollStep = 1;
	private boolean adAvailable[] = { true, true };
	private int scrollOffset = 0;

	public DisclaimerView(MenuCanvas menuCanvas){
		canvas = menuCanvas;
	}

	final void drawDisclaimer(Graphics g)
	{
		
		// Refreshed from the canvas on each draw, so handlePointer uses whatever these held at the
		// last paint.
		screenHeight = canvas.screenHeight;
		screenWidth = canvas.screenWidth;
		g.setColor(0xFF,0xFF,0xFF);
		
		lines =HelpPanel.wrapText(disclaimerText,font, screenWidth);
		if(screenHeight<240){
			lineY = MenuCanvas.edgeMargin + 5 - scrollOffset;
			lineIndex = 0;
			
			g.setFont(font);
			g.setClip(0, MenuCanvas.edgeMargin + 5, screenWidth, screenHeight - (2*MenuCanvas.edgeMargin) - 10);
			while (lineIndex < lines.length) {
				g.drawString(lines[lineIndex], 2, (lineY + (screenHeight/16)), 0  );
				lineY += font.getHeight();
				lineIndex++;
			}
			// While the last line still reaches past the lower margin, the text moves up another 5
			// pixels on the next paint.
			if(lineY + font.getHeight() > screenHeight - MenuCanvas.edgeMargin) {	
				scrollOffset += 5;
			}
			if(lineY + font.getHeight() < screenHeight - MenuCanvas.edgeMargin) {	
				// Once every line sits above the lower margin, the offset resets so the first line
				// starts at screenHeight - edgeMargin - 5. Example: height 220 gives margin 35 and
				// offset -140, so the start is 35 + 5 + 140 = 180.
				scrollOffset = -screenHeight + (2*(MenuCanvas.edgeMargin + 5));
			}	
			// Restores the full clip so the bars and home icon below are not cut off.
			g.setClip(0, 0, screenWidth, screenHeight);
		}
		else{
			// Taller screens start below the top ad image's height rather than below edgeMargin.
			lineY = MenuCanvas.topAdImage.getHeight() + (5 );
			lineIndex = 0;
			g.setFont(font);
			while (lineIndex < lines.length) {
				g.drawString(lines[lineIndex], 2, (lineY + (screenHeight/16)), 0 );
				lineY += font.getHeight();
				lineIndex++;
				
			}
		}
		try{
			if(MenuCanvas.topAdImage !=null){
				g.setColor(255-9, 255-21, 255-209);
				g.fillRect(0, MenuCanvas.edgeMargin, screenWidth, 2);
			}
			if(MenuCanvas.bottomAdImage !=null){
				g.setColor(255-9, 255-21, 255-209);
				g.fillRect(0, screenHeight - 2 -MenuCanvas.edgeMargin, screenWidth, 2);
			}
		}catch(Exception e){
			System.out.println("Exception drawAdd Disclaimer "+e);
		}
		
		g.drawImage(ImageScaler.homeIcon, screenWidth - ImageScaler.homeIcon.getWidth(), screenHeight - ImageScaler.homeIcon.getHeight(), Graphics.TOP | Graphics.LEFT);

	}
	
	protected final void handleKey(int keyCode)
{
	switch (keyCode) {
	case -6:
		break;
	case -5: {
		// re-direct to browser
		try {
			canvas.midlet.platformRequest(canvas.bottomAdUrl);
		} catch (Exception e) {
			System.out.println("Add");
		}
		break;
	}
	case -1:
		break;
	case -2:
		break;
	case -7:
		canvas.currentScreen = canvas.menuScreen;
		break;
	}
}

protected final void handlePointer(int x, int y) {
	// The bottom band is measured by the top ad image's height. Its two alternatives leave out the
	// home icon corner, so a tap there falls through to the last branch.
	if (((x > 0 && x < screenWidth && y > 
	screenHeight-canvas.topAdImage.getHeight() && y < screenHeight
			 - ImageScaler.homeIcon.getHeight()))||((x > 0 && x < screenWidth-ImageScaler.homeIcon.getWidth() && y > 
			 screenHeight-canvas.topAdImage.getHeight() && y < screenHeight))){
		handleKey(-5);
	} else if (x > 0 && x < screenWidth && y > 0 && y <canvas.topAdImage.getHeight() ) {
		handleKey(-5);
	}
	
		else if (x > screenWidth-ImageScaler.homeIcon.getWidth() 
			&& y > screenHeight-ImageScaler.homeIcon.getHeight()) {
		
		canvas.currentScreen = canvas.menuScreen;
	}
	
}
}
