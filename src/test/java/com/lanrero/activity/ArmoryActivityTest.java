/*
 * Checks that each of the four armory buttons opens its own shop and passes on the player slot the
 * armory was opened with.
 */
package com.lanrero.activity;

import static org.junit.Assert.assertTrue;

import com.lanrero.snipelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArmoryActivityTest {

	@Test
	public void eachButtonOpensItsShopForTheSameSlot() {
		ArmoryActivity armory = Screens.open(ArmoryActivity.class, "isSinglePlayer", true);
		int[] buttons = { R.id.buy_a_rifle, R.id.buy_a_scope, R.id.buy_gear, R.id.get_training };
		Class<?>[] shops = { BuyRiflesActivity.class, BuyScopesActivity.class, BuyGearActivity.class, GetTrainingActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			armory.findViewById(buttons[i]).performClick();
			// The default of false makes the check fail if the extra is missing, so only a
			// passed-on true passes.
			assertTrue(Screens.nextStarted(armory, shops[i]).getBooleanExtra("isSinglePlayer", false));
		}
	}
}
