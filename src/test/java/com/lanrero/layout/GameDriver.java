package com.lanrero.layout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lanrero.activity.Screens;
import com.lanrero.items.Player;
import com.lanrero.items.Rifle;
import com.lanrero.items.Scope;
import com.lanrero.snipelite.R;
import com.lanrero.util.PlayerMapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Plays a game screen the way a player would: draws its frames on a bitmap through the view's own
 * onDraw, and touches it where its code looks for the scope toggle, the fire button and a drag.
 */
final class GameDriver {
	final ActivityController<? extends Activity> controller;
	final Activity activity;
	final View view;
	final Canvas canvas;
	/**
	 * The view's own screen size. The bitmap has this size, so frames draw at the same size the
	 * view uses for taps.
	 */
	final int width, height;

	GameDriver(Class<? extends Activity> game, boolean isSinglePlayer, int level) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), game)
				.putExtra("isSinglePlayer", isSinglePlayer).putExtra("level", level);
		// setup() takes the activity through create, start and resume before the view is looked
		// up.
		controller = Robolectric.buildActivity(game, intent).setup();
		activity = controller.get();
		view = activity.findViewById(R.id.game_view);
		width = field(view, "mScreenWidth");
		height = field(view, "mScreenHeight");
		canvas = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	/** A saved single player one kill short of rank 9. A bot takes its player's rank, and from rank 8 every shot it fires hits. */
	static void sergeantMajor() {
		Player p = new Player();
		p.mRank = 8;
		p.mKills = 499;
		// true is the single-player slot, the one Screens.load(true) reads.
		Screens.save(p, true);
	}

	/** A player in the multiplayer slot, with figures the server doesn't have yet. */
	static Player multiplayer(String uid, int rank) {
		Player p = new Player();
		p.mUid = uid;
		p.mName = "ME";
		p.mRank = rank;
		// 70 + rank kills, so a test can tell whether the game sent these figures to the server.
		p.mKills = 70 + rank;
		Screens.save(p, false);
		return p;
	}

	/** Creates a player on the game server and gives it the rank. */
	static void onServer(String uid, String name, int rank) {
		PlayerMapper server = new PlayerMapper();
		// create makes the player. The rank reaches the server only through the save that follows.
		server.create(uid, name);
		Player p = server.loadFromServer(uid);
		p.mRank = rank;
		server.saveToServer(p);
	}

	/**
	 * The caller's target type picks T. A field of another type fails with ClassCastException at
	 * the assignment.
	 */
	static <T> T field(Object o, String name) {
		return ReflectionHelpers.getField(o, name);
	}

	<T> T field(String name) {
		return field(view, name);
	}

	int state() {
		return field("mGameState");
	}

	Player player() {
		return field("mPlayer");
	}

	/**
	 * onDraw is called directly, with no surface. The main looper is drained afterwards so the
	 * work a frame posts runs before the next frame.
	 */
	void frame() {
		if (view instanceof GameVersusView)
			((GameVersusView) view).onDraw(canvas);
		else
			((GameShootOffView) view).onDraw(canvas);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void frames(int n) {
		for (int i = 0; i < n; i++)
			frame();
	}

	/** Draws a frame about every 20 ms of real time until the game reaches the state. */
	void playUntil(int state, long seconds) throws InterruptedException {
		// The deadline is in real time. A state that is never reached fails with the state seen
		// last.
		long end = System.currentTimeMillis() + seconds * 1000;
		while (state() != state) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("game state " + state() + ", not " + state + ", after " + seconds + " s");
			frame();
			Thread.sleep(20);
		}
	}

	/** Takes the surface away and gives it back, as the system does, and tells whether frames are posted again. */
	boolean surfaceComesBack() throws InterruptedException {
		SurfaceHolder.Callback callback = (SurfaceHolder.Callback) view;
		SurfaceHolder holder = ((SurfaceView) view).getHolder();
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Joining the game thread makes sure any frame it posts is queued before the looper is
		// checked.
		callback.surfaceCreated(holder);
		((Thread) field("mGameThread")).join();
		callback.surfaceDestroyed(holder);
		// A second of looper time runs out what was already posted. A zero next-task time means
		// nothing is scheduled.
		main.idleFor(Duration.ofSeconds(1));
		if (!main.getNextScheduledTaskTime().isZero())
			throw new AssertionError("frames go on without a surface");
		callback.surfaceCreated(holder);
		((Thread) field("mGameThread")).join();
		return !main.getNextScheduledTaskTime().isZero();
	}

	/** Leaves the game: the surface goes and the activity is paused, stopped and destroyed. */
	void leave() {
		((SurfaceHolder.Callback) view).surfaceDestroyed(((SurfaceView) view).getHolder());
		// The surface goes first, then the activity's lifecycle, as the system does on leaving.
		controller.pause().stop().destroy();
	}

	void touch(int action, float x, float y) {
		// Arguments: down time, event time, action, x, y, meta state. The event goes back to the
		// pool after use and must not be touched again.
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.onTouchEvent(e);
		e.recycle();
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	float density() {
		return activity.getResources().getDisplayMetrics().density;
	}

	void toggleScope() {
		// The scope toggle is at the bottom centre, 10 dp above the edge. The frames let the
		// toggle take effect.
		tap(width / 2f, height - 10 * density());
		frames(5);
	}

	/** Taps the fire button, then lets the rifle's reload time pass on the app's clock. */
	void fire() {
		// The fire button is in the bottom-right corner, 10 dp in from both edges.
		tap(width - 10 * density(), height - 10 * density());
		// One ms past the reload time, so a rate of fire of 1200 idles 1201 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(new Rifle(player().mCurrentRifle).mRateOfFire + 1));
		frames(20);
	}

	RectF enemy() {
		return field(field(field("mGameMap"), "mScope"), "mEnemy");
	}

	/** Drags the map until the upper part of the enemy, or of the target, sits under the crosshair. */
	void aim() {
		Scope scope = new Scope(player().mCurrentScope);
		float d = density();
		float crossX = width / 2f;
		// The scope frame sits at the bottom of the screen with its fire point mFireY below the
		// frame's top, both in dp. Height 800, frame 200 dp, fire 100 dp at density 2 give 800 -
		// 400 + 200 = 600.
		float crossY = height - scope.mFrameHeight * d + scope.mFireY * d;
		float fingerX = 0, fingerY = 0;
		for (int i = 0; i < 100; i++) {
			// Near an edge (60 px from left or top, 90 px from right or bottom) the finger is
			// lifted and put down again at the centre, so the drag can go on. The MOVE at the same
			// point starts the drag with no movement.
			if (fingerX < 60 || fingerX > width - 90 || fingerY < 60 || fingerY > height - 90) {
				touch(MotionEvent.ACTION_UP, fingerX, fingerY);
				fingerX = width / 2f;
				fingerY = height / 2f;
				touch(MotionEvent.ACTION_DOWN, fingerX, fingerY);
				touch(MotionEvent.ACTION_MOVE, fingerX, fingerY);
			}
			frames(25);
			RectF e = enemy();
			float dx = crossX - e.centerX();
			// Aims 17% down from the enemy's top, at its upper part.
			float dy = crossY - (e.top + e.height() * .17f);
			// Within 4 px both ways counts as aimed.
			if (Math.abs(dx) <= 4 && Math.abs(dy) <= 4)
				return;
			fingerX += step(dx);
			fingerY += step(dy);
			touch(MotionEvent.ACTION_MOVE, fingerX, fingerY);
		}
		throw new AssertionError("could not aim at " + enemy());
	}

	/**
	 * Moves a quarter of the gap, at least 2 px and at most 30 px, and not at all within 4 px. 5
	 * gives 2, 40 gives 10, 200 gives 30.
	 */
	private static int step(float delta) {
		if (Math.abs(delta) <= 4)
			return 0;
		int s = Math.round(delta / 4);
		return Math.abs(s) < 2 ? (int) Math.signum(delta) * 2 : Math.max(-30, Math.min(30, s));
	}
}
