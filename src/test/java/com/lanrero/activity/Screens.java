/*
 * Helpers shared by the activity tests. They read and write player slots through PlayerMapper in
 * the app's preferences file and start screens with extras through Robolectric. They also check
 * which screen a click started, pump the main looper while background work runs, and click list
 * rows and dialog buttons.
 */
package com.lanrero.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import com.lanrero.items.Player;
import com.lanrero.snipelite.R;
import com.lanrero.util.PlayerMapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Opens the game's screens the way their callers do, and reads and writes the saved players. */
public final class Screens {

	public static SharedPreferences slots() {
		// Must name the file the activities write through Globals.SHARED_FILE_NAME, since
		// MultiPlayerActivityTest reads sign-in values from it; mode 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("Snipe_v1_0", 0);
	}

	public static void save(Player p, boolean isSinglePlayer) {
		new PlayerMapper().saveToMemory(slots(), p, isSinglePlayer);
	}

	public static Player load(boolean isSinglePlayer) {
		return new PlayerMapper().loadFromMemory(slots(), isSinglePlayer);
	}

	/** Starts the activity with the extras given as name, value pairs. */
	static <T extends Activity> T open(Class<T> screen, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// Extras come in name, value pairs, so an odd count runs past the array; any value that is
		// not a Boolean is cast to Integer.
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof Boolean)
				intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
			else
				intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
		}
		// setup drives the activity through create, start and resume, so its views are ready on
		// return.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Intent nextStarted(Activity from, Class<?> expected) {
		// Removes the intent from the queue; when nothing was started it is null and the next line
		// throws before the class check.
		Intent started = shadowOf(from).getNextStartedActivity();
		if (!expected.getName().equals(started.getComponent().getClassName()))
			throw new AssertionError("started " + started.getComponent().getClassName());
		return started;
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	static void idleUntil(BooleanSupplier condition, int seconds) throws InterruptedException {
		// Multiplying by 1000L keeps the deadline in long arithmetic.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out after " + seconds + " s");
			shadowOf(Looper.getMainLooper()).idle();
			// The pause lets the background thread move on between looper runs.
			Thread.sleep(20);
		}
	}

	static void clickRow(Activity shop, int position) {
		ListView list = (ListView) shop.findViewById(R.id.buy_list);
		list.performItemClick(null, position, position);
	}

	static void clickInDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}
}
