/*
 * Drives the Core activity the way a player would, through Robolectric, and checks what the screen
 * and Core's static fields show. Each test launches through the same setup, idles the main looper,
 * and then uses clicks, touches on the panel, key events or lifecycle calls. Core keeps its touch
 * list, drawing view, page index and pen paint in statics, so state can carry from one test to the
 * next unless setup clears it. startPlay and pressBack are package-visible so the background sound
 * tests can reuse them.
 */
package com.velviro.funnymaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
	/**
	 * Kept so tests can pause and resume the activity after setup.
	 */
	private ActivityController<Core> controller;
	private Core core;

	@Before
	public void launch() {
		// Core's statics outlive one test in the same sandbox.
		Core.touch_list = null;
		Core.drawView = null;
		controller = Robolectric.buildActivity(Core.class).setup();
		core = controller.get();
		// Runs the tasks posted during setup, so assertions see the settled views.
		idle();
	}

	private static void idle() {
		// Runs every main-looper task that is already due, without moving the clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View view(int id) {
		return core.findViewById(id);
	}

	/** Clicks the start screen's start button, as a player does. */
	static void startPlay(Core core) {
		((ViewGroup) core.findViewById(R.id.start_bottom_ll)).getChildAt(0).performClick();
		// Lets any work posted by the click finish before callers make their assertions.
		idle();
	}

	/** Presses the back key; returns whether Core took it over. */
	static boolean pressBack(Core core) {
		// Calls onKeyDown directly, skipping dispatchKeyEvent, so the result is Core's own answer.
		return core.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private void touch(int action, float x, float y) {
		// Down and event times are 0 and there is no meta state; the event goes to the panel
		// container so it reaches the drawing view inside it.
		view(R.id.ar_panel_ll).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private static int resId(View v) {
		// The drawable resource the background was inflated from, which tells which image a view
		// shows.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void launchShowsStartScreenWithItsButton() {
		assertTrue((core.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, core.getRequestedOrientation());
		// The wake lock is already held right after launch.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		View start = view(R.id.start_screen_rl);
		assertEquals(View.VISIBLE, start.getVisibility());
		assertEquals(R.drawable.start_background, resId(start));
		ViewGroup bottom = (ViewGroup) view(R.id.start_bottom_ll);
		assertEquals(1, bottom.getChildCount());
		assertEquals(R.drawable.start_bt, resId(bottom.getChildAt(0)));
		assertEquals(View.GONE, view(R.id.ar_panel_ll).getVisibility());
	}

	@Test
	public void startPlayShowsPanelAndFirstPages() {
		startPlay(core);
		ViewGroup panel = (ViewGroup) view(R.id.ar_panel_ll);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(1, panel.getChildCount());
		assertSame(Core.drawView, panel.getChildAt(0));
		// Starting play replaces a null list with an empty one.
		assertTrue(Core.touch_list.isEmpty());
		assertEquals(View.GONE, view(R.id.start_screen_rl).getVisibility());
		assertEquals(R.drawable.y1, resId(view(R.id.even_img)));
		assertEquals(R.drawable.y2, resId(view(R.id.odd_img)));
	}

	@Test
	public void touchesAddPointsOnlyAfterStartAndAreDrawnInPenColour() {
		touch(MotionEvent.ACTION_DOWN, 1, 1);
		// Before start the touch is ignored and the list stays null.
		assertNull(Core.touch_list);

		startPlay(core);
		touch(MotionEvent.ACTION_DOWN, 10, 20);
		touch(MotionEvent.ACTION_MOVE, 30, 40);
		touch(MotionEvent.ACTION_UP, 50, 60);
		// Three events give two points. The drawing below confirms this: a circle at the down
		// point and a line ending at the move point, with no sign of the up point at (50,60).
		assertEquals(2, Core.touch_list.size());

		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		Core.drawView.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		// The stroke scales with screen height, 6 px per 800 px; for example a height of 1600
		// gives 12.
		float stroke = 6.0f * core.getResources().getDisplayMetrics().heightPixels / 800;
		assertEquals(1, drawn.getCirclePaintHistoryCount());
		assertEquals(10f, drawn.getDrawnCircle(0).centerX, 0);
		assertEquals(20f, drawn.getDrawnCircle(0).centerY, 0);
		// The dot's radius equals the stroke width.
		assertEquals(stroke, drawn.getDrawnCircle(0).radius, 0);
		assertEquals(Color.GREEN, drawn.getDrawnCircle(0).paint.getColor());
		assertEquals(1, drawn.getLinePaintHistoryCount());
		assertEquals(30f, drawn.getDrawnLine(0).stopX, 0);
		assertEquals(40f, drawn.getDrawnLine(0).stopY, 0);
		assertEquals(stroke, drawn.getDrawnLine(0).paint.getStrokeWidth(), 0);
	}

	@Test
	public void colourButtonsSetPenAndEraserEmptiesDrawing() {
		// targetPaint is static and starts green; each colour button sets its colour at once, with
		// no idling needed.
		assertEquals(Color.GREEN, Core.targetPaint.getColor());
		view(R.id.red_bt).performClick();
		assertEquals(Color.RED, Core.targetPaint.getColor());
		view(R.id.blue_bt).performClick();
		assertEquals(Color.BLUE, Core.targetPaint.getColor());
		view(R.id.green_bt).performClick();
		assertEquals(Color.GREEN, Core.targetPaint.getColor());

		startPlay(core);
		touch(MotionEvent.ACTION_DOWN, 10, 20);
		view(R.id.eraser_bt).performClick();
		// Idles so any work posted by the eraser runs before the list is checked.
		idle();
		assertTrue(Core.touch_list.isEmpty());
	}

	@Test
	public void forwardTurnsPagesWrapsAndBlocksDuringSlide() {
		startPlay(core);
		View forward = view(R.id.forward_bt);
		touch(MotionEvent.ACTION_DOWN, 10, 20);

		forward.performClick();
		// Forward moves the index from 0 to 1, and page i shows drawable y(i+1): even_img for even
		// i, odd_img for odd i.
		assertEquals(1, Core.index);
		assertEquals(R.drawable.y2, resId(view(R.id.odd_img)));
		// The first turn keeps the one drawn point; the second turn below empties the list.
		assertEquals(1, Core.touch_list.size());
		// Forward blocks itself during the slide, and 3 seconds of looper time unblocks it.
		assertFalse(forward.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(forward.isClickable());

		forward.performClick();
		assertEquals(2, Core.index);
		assertEquals(R.drawable.y3, resId(view(R.id.even_img)));
		assertTrue(Core.touch_list.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(forward.isClickable());

		// Back, then start again: play begins anew at pages y1 and y2.
		pressBack(core);
		startPlay(core);
		forward.performClick();
		// After back and a new start, forward gives 1 again, so starting play resets the index to
		// 0.
		assertEquals(1, Core.index);
		assertEquals(R.drawable.y2, resId(view(R.id.odd_img)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		// 39 is the last index; forward from it wraps to 0 and shows y1.
		Core.index = 39;
		forward.performClick();
		assertEquals(0, Core.index);
		assertEquals(R.drawable.y1, resId(view(R.id.even_img)));
	}

	@Test
	public void backKeyReturnsToStartDuringPlayAndFinishesOnStartScreen() {
		startPlay(core);
		// During play Core takes the back key, shows the start screen and keeps running.
		assertTrue(pressBack(core));
		assertEquals(View.VISIBLE, view(R.id.start_screen_rl).getVisibility());
		assertFalse(core.isFinishing());

		// On the start screen, a full down-and-up back press sent through dispatchKeyEvent ends up
		// finishing the activity.
		core.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		core.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(core.isFinishing());
	}

	/** Whether AnimationThread redraws the drawing within 200 ms. */
	private static boolean redrawn() throws InterruptedException {
		// Flushes pending work first, so an earlier invalidation is not counted.
		idle();
		shadowOf(Core.drawView).clearWasInvalidated();
		// Real time is needed because the redraw comes from a separate thread, not from the
		// looper.
		Thread.sleep(200);
		idle();
		// The second idle delivers anything the thread posted during the sleep.
		return shadowOf(Core.drawView).wasInvalidated();
	}

	@Test
	public void pauseShowsStartScreenAndStopsRedrawsUntilResume() throws InterruptedException {
		startPlay(core);
		assertTrue(redrawn());
		controller.pause();
		assertEquals(View.VISIBLE, view(R.id.start_screen_rl).getVisibility());
		// Pausing releases the wake lock, and the redraw check that follows shows the thread has
		// stopped.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(redrawn());
		controller.resume();
		// Resuming takes the wake lock again and restarts redraws.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(redrawn());
	}

	/** The device's media store: one row whose DATA is the uri's last segment. */
	public static class PictureProvider extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Projection, selection and order are ignored; each query returns the same two
			// columns.
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { 1, "/sdcard/" + uri.getLastPathSegment() });
			cursor.addRow(new Object[] { 2, "/sdcard/other.png" });
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void getPathReadsFirstRowsDataOrNullWithoutCursor() {
		// Registered under the authority pictures; the authority nothing has no provider, so no
		// cursor comes back.
		Robolectric.setupContentProvider(PictureProvider.class, "pictures");
		assertEquals("/sdcard/maze.png", core.getPath(Uri.parse("content://pictures/maze.png")));
		// With no cursor, getPath returns null instead of throwing.
		assertNull(core.getPath(Uri.parse("content://nothing/maze.png")));
	}
}
