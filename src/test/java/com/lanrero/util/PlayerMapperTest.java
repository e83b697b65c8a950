/*
 * Checks that verifySinglePlayerSave writes a single-player profile under the given name only when
 * none is stored yet.
 */
package com.lanrero.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerMapperTest {

	@Test
	public void aNewSinglePlayerProfileIsSavedUnderTheNameOnce() {
		// The profile is read back through the same preferences file that the save wrote to.
		SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("Snipe_v1_0", Context.MODE_PRIVATE);
		PlayerMapper pm = new PlayerMapper();
		pm.verifySinglePlayerSave(settings, "BOB");
		assertEquals("BOB", pm.loadFromMemory(settings, true).mName);
		// A second call with another name keeps the stored name, so an existing profile is never
		// replaced.
		pm.verifySinglePlayerSave(settings, "ANN");
		assertEquals("BOB", pm.loadFromMemory(settings, true).mName);
	}
}
