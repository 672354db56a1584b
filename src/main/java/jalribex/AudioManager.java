package jalribex;

import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The race's sound: sound 1, the race music, loops while the race runs. close() leaves the race
 * for the main menu.
 */
public final class AudioManager
{
	/**
	 * A menu that the race should hand over to after a crash; nothing sets it.
	 */
	static Displayable pendingMenu;
	private JalriBex midlet;
	private Player music;

	public AudioManager(JalriBex midlet) {
		this.midlet = midlet;
	}

	/**
	 * A failed load leaves music null; play and stop then only print the exception they catch.
	 */
	final void loadSounds() {
		try {
			music = Manager.createPlayer(getClass().getResourceAsStream("/res/sound/1.mid"), "audio/midi");
			// -1 loops the music without end, until stop is called.
			music.setLoopCount(-1);
			// Realizing and prefetching here means start does not have to wait for the load.
			music.realize();
			music.prefetch();
		} catch (Exception e) {
			System.out.println("Exception loadSounds " + e);
		}
	}

	/**
	 * Starts sound n; the race music, 1, is the only one.
	 */
	final void play(int sound) {
		try {
			music.start();
		} catch (Exception e) {
			System.out.println("Exception play " + sound + " " + e);
		}
	}

	final void stop(int sound) {
		try {
			music.stop();
		} catch (Exception e) {
			System.out.println("Exception stop " + sound + " " + e);
		}
	}

	/**
	 * Leaves the race and shows the main menu again.
	 */
	final void close() {
		midlet.showMenu();
	}
}
