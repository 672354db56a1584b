/*
 * A full-screen canvas that owns the menu and switches among it and the help, disclaimer and about
 * views through currentScreen. It passes paint, key and pointer events to whichever view is
 * current. The menu selection runs from 0 to menuItemCount + 1: 1 to 5 are the rows in menuLabels,
 * while 0 and 6 are the ad slots drawn in the top and bottom margins. AdsManager reports through
 * adsReceived or adsReceivedError, which fill the static image and URL fields that every view
 * reads. Until then, and whenever an ad image is null, the scaled add.png and the fallback URL
 * take their place. Each key or pointer event ends with refresh, which paints before returning.
 */
package jalribex;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas implements AdsListener
{
	/**
	 * Screen ids are compared against currentScreen; they are distinct values, not indexes.
	 */
	int menuScreen = 1;
	private int helpScreen = 2;
	private int aboutScreen = 3;
	private int disclaimerScreen = 4;
	Timer timer;
	int currentScreen = menuScreen;
	int screenHeight = ScreenConfig.screenHeight;
	int screenWidth = ScreenConfig.screenWidth;
	private int menuItemHeight = 30;
	private int menuItemGap = 2;
	private int menuItemCount = 5;
	private int menuX = 5;
	/**
	 * Overwritten in the constructor with edgeMargin once the margin is known.
	 */
	private int menuY = 50 - edgeMargin + screenHeight / 32;
	private int selectedMenu = 1;
	private boolean[] adAvailable = { true , true };
	public static 	String topAdUrl = "";
	 public static  String bottomAdUrl = "";
	public static Image topAdImage = null;
	public static Image bottomAdImage = null;
	Image adImage;
	/**
	 * Static and set by the constructor from the screen height. The views read it for their top
	 * and bottom bands, so it must be set before any of them draws.
	 */
	public static int edgeMargin = 0;
	private int firstSelectable;
	private int lastSelectable;
	private Image[] menuImages = new Image[menuItemCount];
	private Image[] selectedMenuImages = new Image[menuItemCount];
	JalriBex midlet;
	private HelpPanel helpPanel;
	private AboutView aboutView;
	private DisclaimerView disclaimerView;
	/**
	 * Size 0 is Font.SIZE_MEDIUM; the constructor replaces this with a small or large font.
	 */
	private Font menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, 0);;

	/**
	 * Row i is drawn with label [0][i] and matches selectedMenu i + 1.
	 */
	private String[][] menuLabels = {{ "Start", "Disclaimer", "Help", "About", "Exit" }};
	private ExitScreen exitScreen;
	private boolean orientationOk;	
	private static Image background;
	private AdsManager adsManager;

	public MenuCanvas(JalriBex midlet) {

		setFullScreenMode(true);
		// Example: height 400 gives margin 50 and the large font, while 320 or less gives margin
		// 35 and the small font.
		if(screenHeight <=320 ){
			edgeMargin = 35;	
			
			menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		}
		else{ 
			edgeMargin = 50;
			menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
		}
		orientationOk	=	true;
		// The new object is not kept.
		new TextSprite();
		exitScreen = new ExitScreen();

		{
			this.midlet = midlet;
			helpPanel = new HelpPanel(this);
			aboutView = new AboutView(this);
			disclaimerView = new DisclaimerView(this);
			adsManager = new AdsManager(midlet, ScreenConfig.midletName, getWidth(), getHeight(), this, "other",
					"false");
			adsManager.requestAds();

			// Must run before the next lines, which read adImage and menuImages[0].
			loadImages();

			// The fallback ad image and URLs hold until AdsManager reports back.
			topAdImage = bottomAdImage = adImage;
			bottomAdUrl = "http://www.gamestudio.example/";
			topAdUrl = "http://www.gamestudio.example/";
			
			menuItemHeight = menuImages[0].getHeight();
			// Rows are drawn centred on this x. Example: width 240 gives 60 + 15 = 75.
			menuX = (screenWidth/4) +(screenWidth/16);
			menuY = edgeMargin;

			if (timer == null) {				
					timer = new Timer();
					// First run after 5 seconds, then every 500 milliseconds.
					timer.schedule(new AdsRefreshTask(this), 5000, 500);
			}
			// Both slots are enabled, so the selection wraps over 0 to menuItemCount + 1, that is
			// 0 to 6.
			if (adAvailable[0])
				firstSelectable = 0;
			else
				firstSelectable = 1;
			if (adAvailable[1])
				lastSelectable = menuItemCount + 1;
			else
				lastSelectable = menuItemCount;
		}
	}

	

	public final void requestAds()
	{
		this.adsManager.requestAds();
	}

	/**
	 * Both ad slots take element 0 as the image and element 1 as the URL; a null image falls back
	 * to adImage and the fallback URL.
	 */
	public final void adsReceived(Vector v) {
		topAdImage = (Image) v.elementAt(0);
		topAdUrl = (String) v.elementAt(1);
		bottomAdImage = (Image) v.elementAt(0);
		bottomAdUrl = (String) v.elementAt(1);	
		
		if (topAdImage == null) {
			topAdImage = adImage;
			topAdUrl = "http://www.gamestudio.example/";
		}
		if (bottomAdImage == null) {
			bottomAdImage = adImage;
			bottomAdUrl = "http://www.gamestudio.example/";
		}
	}

	public final void adsReceivedError(int err) {
		try {
			topAdImage = adImage;
			bottomAdImage = adImage;
			topAdUrl = "http://www.gamestudio.example/";
			bottomAdUrl = "http://www.gamestudio.example/";

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected final void sizeChanged(int width, int height) {
		// Any size other than the one in ScreenConfig blocks input and replaces the screen with a
		// notice until the size matches again.
		if ((width == ScreenConfig.screenWidth)
				&& (height == ScreenConfig.screenHeight)) {
			orientationOk = true;
		} else {
			orientationOk = false;
		}
	}

	private void loadImages() {
		try {
			adImage = ImageScaler.scale(Image.createImage("/res/add.png"),screenWidth, 50);
			// Every row shares one normal and one selected image, sized to 7/12 of the width and
			// 7/64 of the height. At 240 by 400 that is 140 by 43.
			Image imageNormal = ImageScaler.scale(Image.createImage("/res/menu/1.png"),(int) (screenWidth * 0.5833333333333334D),(int) (screenHeight * 0.109375D));
			Image imageSelected = ImageScaler.scale(Image.createImage("/res/menu/1s.png"),(int) (screenWidth * 0.5833333333333334D),(int) (screenHeight * 0.109375D));
			for (int i = 0; i < menuItemCount; i++) {
				menuImages[i] = imageNormal;
				selectedMenuImages[i] = imageSelected;
			}
			background = ImageScaler.scale(Image.createImage("/res/background.png"),screenWidth, screenHeight);
		} catch (Exception e) {
			System.out.println(e.toString());
		}

	}

	public final void paint(Graphics g) {
		 if(!orientationOk){
			showOrientationChangeNotSupport(g);
			return;
		}
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, screenWidth, screenHeight);
		drawBackground(g);

		// Selection 0 or 6 lights the bar along the top or bottom margin. The ads then fill those
		// margins: the bottom one hangs from screenHeight - edgeMargin and the top one stands on
		// edgeMargin.
		try{
			if (selectedMenu == 0) {
				g.setColor(255-9, 255-21, 255-209);
				g.fillRect(0, edgeMargin, screenWidth, 2);
			}
			if (selectedMenu == menuItemCount + 1) {
				g.setColor(255-9, 255-21, 255-209);
				g.fillRect(0, screenHeight - 2 - edgeMargin, screenWidth, 2);
			}
			g.drawImage(bottomAdImage, screenWidth / 2, screenHeight - edgeMargin, g.TOP | g.HCENTER);
			g.drawImage(topAdImage, screenWidth / 2, edgeMargin, g.BOTTOM	| g.HCENTER);
		}catch(Exception e){
			
		}
		// Resets any clip so the current screen draws over the full area.
		g.setClip(0,0, screenWidth, screenHeight);
			
		g.setColor(255, 255, 255);
		if (currentScreen == menuScreen) {
			int x = menuX;
			int y = menuY;
			for (int i = 0; i < menuItemCount; i++) {
				

				if (selectedMenu == i + 1) {
					g.drawImage(selectedMenuImages[i], x, y, g.TOP | g.HCENTER);
				} else {
					g.drawImage(menuImages[i], x, y, g.TOP | g.HCENTER);
				}
				g.setFont(menuFont);
				g.setColor(0,0,0);
				// Centres the label vertically on its row image.
				g.drawString(menuLabels[0][i], x, y + menuImages[0].getHeight()/2 - menuFont.getHeight()/2, g.TOP | g.HCENTER);
			
				
				y += menuItemHeight;
			}

		} else if (currentScreen == helpScreen) {
			helpPanel.draw(g);
		} else if (currentScreen == aboutScreen) {
			aboutView.drawAbout(g);
		} else if (currentScreen == disclaimerScreen) {
			disclaimerView.drawDisclaimer(g);
		}
		
	}

	public final void refresh() {		
			repaint();
			// serviceRepaints blocks until the pending paint has run, so the screen is up to date
			// when a handler returns.
			serviceRepaints();	
	}
	
	private void showOrientationChangeNotSupport(Graphics g) {
		int width = getWidth();
		int height = getHeight();
		g.setColor(0x19, 0x19, 0x19);
		g.fillRect(0, 0, width, height);
		g.setColor(0xFF, 0xFF, 0xFF);
		int y=55;
		g.drawString("screen orientation change", width/2, y, g.TOP	| g.HCENTER);
		 y=75;
		 g.drawString("is not supported", width/2,y, g.TOP	| g.HCENTER);
		 y=95;
		 g.drawString("Please switch back to", width/2, y, g.TOP	| g.HCENTER);
		 y=115;
		 g.drawString("previous screen orientation", width/2, y, g.TOP	| g.HCENTER);
	}

	private void drawBackground(Graphics g) {
		
		g.drawImage(background, screenWidth / 2, screenHeight / 2, g.VCENTER | g.HCENTER);
	}

	protected final void keyPressed(int keyCode) {
		if(!orientationOk)return;
		
		if (currentScreen == menuScreen) {
			
			System.out.println("selectedMenu ="+selectedMenu); 
			
			switch (keyCode) {
			// The fire key acts on the selection. 0 opens bottomAdUrl, 1 calls adsManager.onStart,
			// and 2 to 4 open the disclaimer, help and about screens. 5 exits and 6 opens
			// topAdUrl.
			case -5:
				if (selectedMenu == 0) {
					openBottomAd();
					break;
				}
				else if (selectedMenu == 1) {
					adsManager
							.onStart();
					break;
				}
				else if (selectedMenu == 2) {
					currentScreen = disclaimerScreen;
					break;
				} else if (selectedMenu == 3) {
					currentScreen = helpScreen;
					break;
				} else if (selectedMenu == 4) {
					currentScreen = aboutScreen;
					break;
				} else if (selectedMenu == 5) {
					// The menu is not shown again: the timers end here.
					midlet.destroyApp(true);
					adsManager.onExit(midlet, false);
					Display.getDisplay(
							midlet).setCurrent(
							exitScreen);
					break;
				}
				// AD
				else if (selectedMenu == 6) {
					openTopAd();
				}
				break;
			case -1:
				// -1 and -2 step the selection and wrap between firstSelectable and
				// lastSelectable, so stepping back from 0 reaches 6.
				selectedMenu--;
				if (selectedMenu < firstSelectable)
					selectedMenu = lastSelectable;
				break;

			case -2:
				selectedMenu++;
				if (selectedMenu > lastSelectable)
					selectedMenu = firstSelectable;
				break;

			}
		} else if (currentScreen == helpScreen) {
			// Other screens receive the raw key code.
			helpPanel.handleKey(keyCode);

		} else if (currentScreen == aboutScreen) {
			aboutView.handleKey(keyCode);

		} else if (currentScreen == disclaimerScreen) {
			disclaimerView.handleKey(keyCode);

		}
		refresh();
	}

	private void openBottomAd() {
		try {
			this.midlet.platformRequest(bottomAdUrl);
		} catch (Exception e) {
			System.out.println("Add");
		}
	}

	private void openTopAd() {
		try {
			this.midlet.platformRequest(topAdUrl);
		} catch (Exception e) {
			System.out.println("Add");
		}
	}

	protected final void pointerPressed(int x, int y) {
		if(!orientationOk)return;
		if (currentScreen == menuScreen) {
			// Taps in the top margin select 0, taps in the bottom margin select 6, and other taps
			// map to a row by height, as paint stacks the rows. Example: menuY 50 and height 43
			// map y = 100 to item 2.
			if (y < edgeMargin)
				selectedMenu = 0;
			else if (y >= screenHeight - edgeMargin)
				selectedMenu = menuItemCount + 1;
			else if (y < menuY + menuItemCount * menuItemHeight)
				selectedMenu = (y - menuY) / menuItemHeight + 1;
			// A tap below the last item selects nothing.
			else
				return;
			// Acts on the tap at once.
			keyPressed(-5);
		} else if (currentScreen == helpScreen) {
			// On the help and disclaimer screens a press only logs; their handlePointer acts on
			// release.
			if (y < topAdImage.getHeight()) {
				System.out.println("Top ADS");
			} else if (y >= helpPanel.screenHeight	- topAdImage.getHeight()) {
				System.out.println("Bottum ADS");
			}
		} else if (currentScreen == aboutScreen) {
			// The about screen's selection is set on press, so the handleKey(-5) that
			// handlePointer sends on release opens the matching URL. The top margin picks 0, the
			// bottom margin left of the home icon picks 2, and the band just above the bottom
			// margin picks 1.
			if (y < edgeMargin) {
				aboutView.selected = 0;
			} else if ((y > aboutView.screenHeight - edgeMargin )&&(x<aboutView.screenWidth-ImageScaler.homeIcon.getWidth())){
				aboutView.selected = 2;
			}
			else if ((y >= aboutView.screenHeight - edgeMargin -(aboutView.font.getHeight()+5))&&(y<aboutView.screenHeight - edgeMargin )) {
				aboutView.selected = 1;

			}
		} else if (currentScreen == disclaimerScreen) {
			if (y < topAdImage.getHeight()) {
				System.out.println("Top ADS");
			} else if (y >= disclaimerView.screenHeight - topAdImage.getHeight()) {
				System.out.println("Bottom ADS");
			}
		}
		refresh();
	}

	protected final void pointerReleased(int x, int y) {
		if(!orientationOk)return;
		// Menu taps were already handled on press.
		if (currentScreen != menuScreen) {
			if (currentScreen == helpScreen) {
				helpPanel.handlePointer(x, y);
			} else if (currentScreen == aboutScreen) {
				aboutView.handlePointer(x, y);
			} else if (currentScreen == disclaimerScreen) {
				disclaimerView.handlePointer(x, y);
			}
		}
		refresh();
	}

	protected final void pointerDragged(int x, int y) {
		// Drags only repaint.
		if(!orientationOk)return;
		refresh();
	}
}
