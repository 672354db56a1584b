package jalribex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws text with a bitmap font: every character is a 6x8 frame of /res/Text.png, picked by its
 * index in charset.
 */
public final class TextSprite
{
	private Sprite sprite;
	private static Image fontImage;
	private String charset;
	private int spriteX;
	private int spriteY;


	public TextSprite(){
		// The frame order in Text.png must match this string.
		charset ="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz~!#$%^*()~_+-\\|{}[]:;\"\"<>&,./?=@ 0123456789'";
		try{
			
			fontImage = Image.createImage("/res/Text.png");
		}catch(Exception e){
			System.out.println("Image is not loading ");
		}
		// If the image failed to load, fontImage is null here and the Sprite constructor will
		// fail.
		sprite = new Sprite(fontImage,6,8);
	}

	public final void  drawText(Graphics g,	String data, int x, int y, int anchor, int anchor2)
	{
  		int spriteXSize =6;
  		int spriteYSize  =8;

  		int length = data.length();
		
		// the anchors are fixed; the anchor parameters are not used
		int verticalAnchor = 6;
		int horizontalAnchor = 5;
		
		if( verticalAnchor == 1 ){
			spriteY = y ; 
		}else if( verticalAnchor == 2 ){
			spriteY = y  + spriteYSize  ;
		}else if( verticalAnchor == 6 ){
			spriteY = y + spriteYSize /2 ; 
		}
		
		if( horizontalAnchor == 3 ){
			spriteX = x ;
		}else if( horizontalAnchor == 4 ){
			spriteX = x - (length * spriteXSize);
		}else if( horizontalAnchor == 5 ){
			spriteX  = x - ((length*spriteXSize)/2);
		}
		
  		for (int i = 0; i < data.length(); i++)
  		{
  			// A character missing from charset gives -1 and is left blank.
  			int index =  charset.indexOf(data.charAt(i));
			if (index < 0)
				continue;
			
			// Set the positon to draw the text.
  			sprite.setRefPixelPosition( spriteX + i*spriteXSize, spriteY);		

			// Draw each char in the string data.
  			sprite.setFrame(index);
  			sprite.paint(g);
  		}
       } 
}
