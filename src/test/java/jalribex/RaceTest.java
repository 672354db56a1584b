package jalribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

public class RaceTest {
	private static final int ROAD = 0x505050;
	private JalriBex midlet;
	private RaceCanvas race;
	private PlayerCar steering;
	private PlayerCar throttle;

	@Before
	public void start() {
		midlet = Emulator.start();
		race = Emulator.race(midlet);
		steering = (PlayerCar) Emulator.get(race, "steering");
		throttle = (PlayerCar) Emulator.get(race, "throttle");
	}

	private int[] frames(int n) {
		int[] pixels = null;
		for (int i = 0; i < n; i++) {
			pixels = Emulator.paint(race);
		}
		return pixels;
	}

	/** Paints through the ready picture until the race is live. */
	private void live() {
		// The ready picture takes at most 60 frames.
		for (int i = 0; i < 60 && !RaceCanvas.resumed; i++) {
			Emulator.paint(race);
		}
		assertTrue(RaceCanvas.resumed);
	}

	/** Hides the player's car from the traffic, so that nothing crashes into it. */
	private void noCrash() {
		steering.getSprite().setVisible(false);
	}

	private double distance() {
		return ((Double) Emulator.get(race, "distance")).doubleValue();
	}

	private int number(String name) {
		return ((Integer) Emulator.get(race, name)).intValue();
	}

	private Car car(int i) {
		return ((Car[]) Emulator.get(race, "cars"))[i];
	}

	private Car hurdle(int i) {
		return ((Hurdle[]) Emulator.get(race, "hurdles"))[i];
	}

	private Coin coin(int i) {
		return ((Coin[]) Emulator.get(race, "coins"))[i];
	}

	@Test
	public void readyPictureThenTheRoadScrollsAndTheDistanceCounts() {
		// Before the race is live, the centre shows the ready picture and not road grey.
		assertTrue(Emulator.rgb(frames(1), 120, 200) != ROAD);
		live();
		assertEquals(ROAD, Emulator.rgb(frames(1), 120, 200));
		Sprite road = ((Sprite[]) Emulator.get(Emulator.get(race, "background"), "roads"))[0];
		int y = road.getY();
		double distance = distance();
		frames(6);
		// Each live frame adds exactly 1 to the distance.
		assertEquals(distance + 6, distance(), 0);
		assertTrue(road.getY() != y);
	}

	@Test
	public void carsComeDownTheirLanesAndLeaveAtTheBottomHurdlesAfter200CoinsInALane() {
		live();
		noCrash();
		int[] lanes = { number("leftLaneX"), number("rightLaneX"), number("middleLaneX") };
		// Coins fall in the left lane, the middle lane, or 240 / 23 = 10 pixels right of the right
		// lane.
		int[] coinLanes = { lanes[0], lanes[2], lanes[1] + 240 / 23 };
		int[] arrivals = new int[3];
		boolean[] shown = new boolean[3];
		int hurdles = 0;
		for (int frame = 0; frame < 400; frame++) {
			boolean hurdleShown = hurdle(0).getSprite().isVisible() || hurdle(1).getSprite().isVisible();
			frames(1);
			for (int i = 0; i < 3; i++) {
				Sprite car = car(i).getSprite();
				if (car.isVisible() && !shown[i]) {
					assertEquals(lanes[i], car.getX());
					// A newly shown car stands at the top: it has made at most one move of its
					// speed.
					assertTrue(car.getY() <= car(i).getSpeed());
					arrivals[i]++;
				} else if (!car.isVisible() && shown[i]) {
					// A car is hidden only once its bottom reaches the 400 pixel screen bottom.
					assertTrue(car.getY() + car.getHeight() >= 400);
				}
				shown[i] = car.isVisible();
			}
			if (!hurdleShown && (hurdle(0).getSprite().isVisible() || hurdle(1).getSprite().isVisible())) {
				// Hurdles show only after distance 200.
				assertTrue(distance() > 200);
				hurdles++;
			}
			for (int i = 0; i < 6; i++) {
				if (coin(i).getSprite().isVisible()) {
					// All the visible coins share one lane.
					assertEquals(coin(0).getSprite().getX(), coin(i).getSprite().getX());
					int x = coin(i).getSprite().getX();
					assertTrue(x == coinLanes[0] || x == coinLanes[1] || x == coinLanes[2]);
				}
			}
		}
		// Over 400 frames the left lane gets at least two cars, and each other lane at least one.
		assertTrue(arrivals[0] >= 2 && arrivals[1] >= 1 && arrivals[2] >= 1);
		assertTrue(hurdles > 0);
	}

	@Test
	public void aCarIsOnlySpawnedIntoAFreeSlot() {
		live();
		noCrash();
		// Car 0 is parked in the left lane at y 100 with speed 0, so its slot stays taken.
		car(0).setX(number("leftLaneX"));
		car(0).getSprite().move(0, 100);
		car(0).setSpeed(0);
		car(0).setVisible(true);
		frames(100);
		// While car 0 is visible, no other car is spawned.
		assertFalse(car(1).getSprite().isVisible());
		assertFalse(car(2).getSprite().isVisible());
		assertEquals(100, car(0).getSprite().getY());
		// Once car 0 is hidden, it comes back at the top within 50 frames.
		car(0).setVisible(false);
		for (int i = 0; i < 50 && !car(0).getSprite().isVisible(); i++) {
			frames(1);
		}
		assertTrue(car(0).getSprite().isVisible());
		assertEquals(0, car(0).getSprite().getY());
	}

	@Test
	public void keysAndTouchesSteerBothHalvesWithinTheLimits() {
		live();
		noCrash();
		race.keyPressed(Canvas.KEY_NUM6);
		// 14 frames of key 6 carry the car to the right lane or past it, and 2 more frames show it
		// stops at the limit.
		frames(14);
		int right = steering.getX();
		assertTrue(right >= number("rightLaneX"));
		frames(2);
		assertEquals(right, steering.getX());
		assertEquals(right, throttle.getX());
		race.keyReleased(Canvas.KEY_NUM6);
		// Holding a touch on the left third steers left, and the limit is 240 / 32 = 7 pixels left
		// of the left lane.
		race.pointerPressed(20, 200);
		frames(27);
		int left = steering.getX();
		assertTrue(left <= number("leftLaneX") - 240 / 32);
		race.pointerReleased(20, 200);
		frames(2);
		assertEquals(left, steering.getX());
		assertEquals(left, throttle.getX());
		// Key 4 at the left limit does not move the car any further.
		race.keyPressed(Canvas.KEY_NUM4);
		frames(2);
		assertEquals(left, steering.getX());
		race.keyReleased(Canvas.KEY_NUM4);
		// A touch at x 220, on the right third, steers right, and the throttle half follows.
		race.pointerPressed(220, 200);
		frames(2);
		assertTrue(steering.getX() > left);
		assertEquals(steering.getX(), throttle.getX());
	}

	@Test
	public void aCoinTouchedCountsOnceFliesToTheCounterAndAddsThree() {
		live();
		int middle = number("middleLaneX");
		coin(0).setVisible(true);
		coin(0).setPosition(middle, steering.getSprite().getY());
		((int[]) Emulator.get(race, "coinX"))[0] = middle;
		double distance = distance();
		frames(1);
		assertEquals(1, number("coinsCollected"));
		// That is 1 for the frame plus 3 for the coin.
		assertEquals(distance + 1 + 3, distance(), 0);
		for (int i = 0; i < 20 && coin(0).getSprite().isVisible(); i++) {
			frames(1);
		}
		assertFalse(coin(0).getSprite().isVisible());
		// The coin flies up and to the left, to the counter, and is then hidden.
		assertTrue(coin(0).getSprite().getY() <= 50 && coin(0).getSprite().getX() < middle);
		// The coin is still counted only once.
		assertEquals(1, number("coinsCollected"));
	}

	@Test
	public void aCrashShakesTheMarkerShowsThePictureThenGameOver() {
		live();
		Car car = car(2);
		// Car 2 is put on the player's car with speed 0, so the next frame crashes.
		car.setX(steering.getX());
		car.getSprite().move(0, steering.getSprite().getY());
		car.setSpeed(0);
		car.setVisible(true);
		frames(1);
		Sprite marker = ((Hud) Emulator.get(race, "hud")).getSprite();
		assertTrue(marker.isVisible());
		int x = marker.getX(), y = marker.getY();
		frames(1);
		// The marker moves between frames: that is the shake.
		assertTrue(marker.getX() != x || marker.getY() != y);
		boolean picture = false;
		for (int i = 0; i < 80 && !((Boolean) Emulator.get(race, "gameOver")).booleanValue(); i++) {
			// 0xFF8000 at the centre is taken as the crash picture.
			picture |= Emulator.rgb(frames(1), 120, 200) == 0xFF8000;
		}
		assertTrue(picture);
		// 0xE0E0E0 at 60, 200 is the game over screen.
		assertEquals(0xE0E0E0, Emulator.rgb(frames(1), 60, 200));
		// The high score takes the distance the race ended at.
		assertEquals(distance(), ((Double) Emulator.get(race, "highScore")).doubleValue(), 0);
	}

	@Test
	public void pastDistance500Cars0And1BecomeBonusTypesAtCar2sSpeed() {
		live();
		// Distance 500 sets off the switch to the bonus types.
		Emulator.set(race, "distance", new Double(500));
		frames(1);
		assertEquals(4, ((Integer) Emulator.get(car(0), "type")).intValue());
		assertEquals(5, ((Integer) Emulator.get(car(1), "type")).intValue());
		assertEquals(car(2).getSpeed(), car(0).getSpeed());
		assertEquals(car(2).getSpeed(), car(1).getSpeed());
	}

	@Test
	public void theBonusLevelPast2000CannotCrashIntoTheCarsItHides() {
		live();
		// bonusStep 2000 with distance 2001 puts the race in the bonus level.
		Emulator.set(race, "bonusStep", new Integer(2000));
		Emulator.set(race, "distance", new Double(2001));
		frames(1);
		Car car = car(2);
		car.setX(steering.getX());
		car.getSprite().move(0, steering.getSprite().getY());
		car.setSpeed(0);
		car.setVisible(true);
		double distance = distance();
		// Over 40 frames with a car on the player, the distance grows and no crash marker shows.
		frames(40);
		assertTrue(distance() > distance);
		assertFalse(((Hud) Emulator.get(race, "hud")).getSprite().isVisible());
	}

	@Test
	public void leftSoftKeyOrPauseButtonPausesAndResumes() {
		live();
		// -6, the left soft key, pauses, and 0x606060 at the centre is the pause screen.
		race.keyPressed(-6);
		assertEquals(0x606060, Emulator.rgb(frames(1), 120, 200));
		double distance = distance();
		frames(5);
		assertEquals(distance, distance(), 0);
		// 10, 390 is the pause button in the bottom-left corner; a tap resumes, and that frame
		// counts 1.
		race.pointerReleased(10, 390);
		assertEquals(ROAD, Emulator.rgb(frames(1), 120, 200));
		assertEquals(distance + 1, distance(), 0);
		// A second tap pauses again.
		race.pointerReleased(10, 390);
		frames(2);
		assertEquals(distance + 1, distance(), 0);
	}

	@Test
	public void starOrTheSoundIconTogglesTheMusic() {
		live();
		Player music = (Player) Emulator.get(Emulator.get(race, "audio"), "music");
		assertEquals(Player.STARTED, music.getState());
		// Star turns the music off and then on again.
		race.keyPressed(Canvas.KEY_STAR);
		assertTrue(music.getState() != Player.STARTED);
		race.keyPressed(Canvas.KEY_STAR);
		assertEquals(Player.STARTED, music.getState());
		// 220, 60 is the sound icon.
		race.pointerReleased(220, 60);
		assertTrue(music.getState() != Player.STARTED);
		// Pausing and resuming leaves the music off when it was turned off.
		race.keyPressed(-6);
		race.keyPressed(-6);
		assertTrue(music.getState() != Player.STARTED);
		race.pointerReleased(220, 60);
		assertEquals(Player.STARTED, music.getState());
	}

	@Test
	public void tappingAnAdStripOpensItsUrlAndPausesTheRace() {
		live();
		// A tap on the top strip opens the ad and pauses the race.
		race.pointerReleased(120, 20);
		assertTrue(Emulator.requested("http://www.gamestudio.example/"));
		double distance = distance();
		frames(3);
		assertEquals(distance, distance(), 0);
	}

	@Test
	public void rightSoftKeyOrHomeIconLeavesForTheMenuAndStartBeginsANewRace() {
		live();
		frames(10);
		// 230, 390 is the home icon.
		race.pointerPressed(230, 390);
		MenuCanvas menu = Emulator.current(midlet, MenuCanvas.class);
		menu.keyPressed(-5);
		// Start reuses the same race canvas, and the new race is at distance 1 and not yet live.
		assertSame(race, Emulator.current(midlet, RaceCanvas.class));
		assertEquals(1, distance(), 0);
		assertFalse(RaceCanvas.resumed);
		// -7, the right soft key, also leaves the race for the menu.
		race.keyPressed(-7);
		Emulator.current(midlet, MenuCanvas.class);
	}
}
