/*
 * Boots the MIDlet in headless MicroEmulator before each test, waits until its game canvas is
 * current, and then drives it through the shared DisplayAccess by key presses and command actions.
 * After each input, settle() waits for the event thread, and the test checks the canvas fields
 * (modus, numbers, score) or pixel colours from an off-screen render of paint(). The static da is
 * refreshed by every current() call, and end() closes a still-running MIDlet so the next test can
 * start a fresh one.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/* Runs the MIDlet in MicroEmulator as the host does and plays it through the display's keys and commands. */
public class arabic129Test {
	/**
	 * Expected colours at tile centres: BOARD for an unpicked tile, PICKED for the chosen one;
	 * BLUE is read from the canvas so the backdrop checks follow it.
	 */
	static final int BOARD = 0xC0C0C0, PICKED = 0xFF8000, BLUE = arabic129a.blau;
	static DisplayAccess da;
	arabic129a game;

	@Before
	public void start() throws Exception {
		System.setProperty("java.awt.headless", "true");
		// Runs on its own thread so start() can poll; records are kept in memory and the MIDlet
		// class arabic129 is loaded by the system class loader.
		new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "arabic129"})).start();
		// Polls up to 200 times at 50 ms, about 10 seconds; if the canvas never appears, game
		// stays null and the test fails on first use.
		for (int i = 0; i < 200 && !(MIDletBridge.getCurrentMIDlet() instanceof arabic129 && current() instanceof arabic129a); i++)
			Thread.sleep(50);
		game = (arabic129a) current();
	}

	@After
	public void end() {
		// Guarded because exitEndsTheMidlet has already ended the MIDlet.
		if (MIDletBridge.getCurrentMIDlet() instanceof arabic129) game.midlet.notifyDestroyed();
	}

	static Object current() {
		da = MIDletBridge.getMIDletAccess().getDisplayAccess();
		return da == null ? null : da.getCurrent();
	}

	/**
	 * callSerially queues behind pending events, so once the latch opens the earlier key presses
	 * have been handled; five seconds without that fails the test.
	 */
	static void settle() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		da.getDisplay().callSerially(done::countDown);
		assertTrue("the event thread is stuck", done.await(5, TimeUnit.SECONDS));
	}

	void keys(int... keys) throws InterruptedException {
		for (int k : keys) da.keyPressed(k);
		settle();
	}

	/* Lays the tiles out and waits for a tile to be picked. */
	void play(int... numbers) {
		game.modus = 1;
		game.numbers = numbers;
		game.setallChips();
	}

	int[] screen() {
		int w = game.getWidth(), h = game.getHeight();
		// Paints into a mutable off-screen image, so the pixels are exactly what paint draws.
		Image shot = Image.createImage(w, h);
		game.paint(shot.getGraphics());
		int[] rgb = new int[w * h];
		shot.getRGB(rgb, 0, w, 0, 0, w, h);
		return rgb;
	}

	int at(int x, int y) {
		// Row-major index with alpha masked off; with width 240, at(3, 2) reads index 483.
		return screen()[y * game.getWidth() + x] & 0xFFFFFF;
	}

	/* Colour at the centre of tile t, 1 to 9. */
	int tile(int t) {
		// Tile 5 gives column 4 % 3 = 1 and row 4 / 3 = 1, so x0 + chipb + chipb / 2, the middle
		// tile's centre.
		return at(game.x0 + (t - 1) % 3 * game.chipb + game.chipb / 2, game.y0 + (t - 1) / 3 * game.chiph + game.chiph / 2);
	}

	@Test
	public void startShowsPictureCentredOnBlueWithCommands() {
		assertEquals(BLUE, at(0, 0));
		// Pixels just outside the board are blue and just inside are grey on both corners, so the
		// margins match and the board is centred.
		assertEquals(BLUE, at(game.x0 - 1, game.y0 - 1));
		assertEquals(BOARD, at(game.x0, game.y0));
		assertEquals(BOARD, at(game.getWidth() - game.x0 - 1, game.getHeight() - game.y0 - 1));
		assertEquals(BLUE, at(game.getWidth() - game.x0, game.getHeight() - game.y0));
		Vector<?> commands = da.getCurrentUI().getCommandsUI();
		assertEquals(2, commands.size());
		assertEquals("EXIT", ((CommandUI) commands.get(0)).getCommand().getLabel());
		assertEquals("INFO", ((CommandUI) commands.get(1)).getCommand().getLabel());
	}

	@Test
	public void anyKeyOnThePictureShufflesTheTiles() throws Exception {
		keys(Canvas.KEY_POUND);
		assertEquals(1, game.modus);
		assertFalse(arabic129a.sorted(game.numbers));
	}

	@Test
	public void digitPicksTileAndSameDigitUnpicksIt() throws Exception {
		play(8, 7, 6, 5, 4, 3, 2, 1, 0);
		// Star, zero and a negative code are not tile digits, so nothing is picked.
		keys(Canvas.KEY_STAR, '0', -1);
		assertEquals(1, game.modus);
		assertEquals(BOARD, tile(5));
		keys('5');
		assertEquals(2, game.modus);
		assertEquals(PICKED, tile(5));
		// Only the picked tile changes colour.
		assertEquals(BOARD, tile(4));
		keys('5');
		assertEquals(1, game.modus);
		assertEquals(BOARD, tile(5));
		// Unpicking does not count as a move.
		assertEquals(0, game.score);
	}

	@Test
	public void secondDigitSwapsTilesAndCountsMove() throws Exception {
		play(8, 7, 6, 5, 4, 3, 2, 1, 0);
		// Positions 1 and 9 exchange their values 8 and 0.
		keys('1', '9');
		assertArrayEquals(new int[] {0, 7, 6, 5, 4, 3, 2, 1, 8}, game.numbers);
		assertEquals(1, game.score);
		assertEquals(1, game.modus);
		assertEquals(BOARD, tile(1));
	}

	@Test
	public void tilesInOrderShowReadyAndScoreThenPicture() throws Exception {
		keys('0');
		// Selection sort through keys: for each value i found at a later position j, positions i +
		// 1 and j + 1 are swapped.
		for (int i = 0; i < 9; i++)
			for (int j = i + 1; j < 9; j++)
				if (game.numbers[j] == i) keys('1' + i, '1' + j);
		assertEquals(3, game.modus);
		assertEquals(0, game.score);
		assertEquals(BLUE, tile(5));
		assertEquals(BLUE, tile(9));
		// White pixels show that text was drawn.
		assertTrue("no text shown", Arrays.stream(screen()).anyMatch(rgb -> (rgb & 0xFFFFFF) == arabic129a.weiss));
		keys('1');
		assertEquals(0, game.modus);
		assertEquals(BOARD, tile(5));
	}

	@Test
	public void infoShowsHelpUntilDismissed() throws Exception {
		da.commandAction(game.cinfo, game);
		settle();
		Alert help = (Alert) current();
		assertEquals(Alert.FOREVER, help.getTimeout());
		assertNotNull(help.getImage());
		da.commandAction(Alert.DISMISS_COMMAND, help);
		settle();
		assertSame(game, current());
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		da.commandAction(game.cexit, game);
		// Checked directly after the call, without settle.
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof arabic129);
	}

	@Test
	public void mixnumbersGivesEachValueOnce() {
		int[] a = new int[9];
		// The zero-filled array sorts to 0 to 8 only if each value appears once.
		arabic129a.mixnumbers(a);
		Arrays.sort(a);
		assertTrue(arabic129a.sorted(a));
	}

	@Test
	public void sortedOnlyForAscendingFromZero() {
		assertTrue(arabic129a.sorted(new int[] {0, 1, 2}));
		assertFalse(arabic129a.sorted(new int[] {0, 2, 1}));
	}
}
