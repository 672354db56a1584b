package jalribex;

import javax.microedition.lcdui.Graphics;

/**
 * The race's menu state: a prompt to race again; select or a tap starts a new race.
 */
public final class MenuScreen
{
	private RaceCanvas canvas;

	public MenuScreen(RaceCanvas raceCanvas) {
		canvas = raceCanvas;
	}

	final void draw(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, canvas.gameWidth_number, canvas.gameHeight_number);
		g.setColor(0xFF, 0xFF, 0xFF);
		g.drawString("Select to race again", canvas.gameWidth_number / 2, canvas.gameHeight_number / 2, Graphics.HCENTER | Graphics.TOP);
	}

	final void keyPressed(int keyCode) {
		// -5 is the select key.
		if (keyCode == -5) {
			raceAgain();
		}
	}

	final void pointerReleased(int x, int y) {
		// A tap anywhere on the screen races again.
		raceAgain();
	}

	private void raceAgain() {
		// The state goes back to racing before restart.
		RaceCanvas.state = RaceCanvas.STATE_RACE;
		canvas.restart();
	}
}
