package jalribex;

/**
 * Design-time screen size used to scale images and to detect orientation changes.
 */
public final class ScreenConfig
{
	public static int screenWidth = 240; //image Scaling Width & Height
    public static int screenHeight = 400;
	// The race is laid out for the same size as the menu.
	public static int gameWidth = screenWidth;
	public static int gameHeight = screenHeight;

	static {
		// The array is local and never read.
		int[] offsets = { 0, 2, 32, 36, 40, 44, 48, 52, 57, 61, 66, 69, 74, 76 };
	}

	public static String midletName = JalriBex.midletName; 
	
}
