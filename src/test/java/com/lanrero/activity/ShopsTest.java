/*
 * Drives the four single-player shops on a saved player. It checks refusals by their toasts,
 * purchases through the confirm dialog, and the balances and equipment saved afterwards.
 */
package com.lanrero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrero.items.Player;
import com.lanrero.snipelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopsTest {

	private static final String EQUIPPED = "You are already equipped with this item.";
	private static final String NO_MONEY = "You do not have enough money to buy this item.";

	@Test
	public void riflesRefundTheOldRifleAndDropItsAttachments() {
		Player p = new Player();
		p.mTotalMoney = 1200;
		p.mHasBipod = 1;
		p.mHasSuppressor = 1;
		Screens.save(p, true);
		BuyRiflesActivity shop = Screens.open(BuyRiflesActivity.class, "isSinglePlayer", true);

		// A new player's row 0 is already equipped, row 3 costs more than 1200 and row 2 needs a
		// higher rank.
		assertRefused(shop, 0, EQUIPPED);
		assertRefused(shop, 3, NO_MONEY);
		assertRefused(shop, 2, "The rank of PRIVATE FIRST CLASS is required to buy this rifle");

		buy(shop, 1);
		Player saved = Screens.load(true);
		assertEquals(1, saved.mCurrentRifle);
		// The expected balance is 1200 + 142 - 660 = 682, since 570 / 4 is integer division.
		assertEquals(1200 + 570 / 4 - 660, saved.mTotalMoney);
		assertEquals(0, saved.mHasBipod + saved.mHasSuppressor);
		// A rifle purchase finishes the shop.
		assertTrue(shop.isFinishing());
	}

	@Test
	public void scopesSwapTheScopeAndDropNightVision() {
		Player p = new Player();
		p.mTotalMoney = 600;
		p.mHasNightVision = 1;
		Screens.save(p, true);
		BuyScopesActivity shop = Screens.open(BuyScopesActivity.class, "isSinglePlayer", true);

		assertRefused(shop, 0, EQUIPPED);
		assertRefused(shop, 2, NO_MONEY);

		buy(shop, 1);
		Player saved = Screens.load(true);
		assertEquals(1, saved.mCurrentScope);
		assertEquals(0, saved.mHasNightVision);
		// 100 left of 600 means scope 1 cost 500.
		assertEquals(100, saved.mTotalMoney);
		assertTrue(shop.isFinishing());
	}

	@Test
	public void gearIsBoughtOnceAndPaidGearIsOnlyOffered() {
		Player p = new Player();
		p.mTotalMoney = 1700;
		p.mHasBipod = 1;
		Screens.save(p, true);
		BuyGearActivity shop = Screens.open(BuyGearActivity.class, "isSinglePlayer", true);

		assertRefused(shop, 0, EQUIPPED);
		Screens.clickRow(shop, 1);
		assertEquals("Paid Version Only", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		Screens.clickInDialog(R.id.purchase_no);

		buy(shop, 4);
		Player saved = Screens.load(true);
		assertEquals(1, saved.mHasSuppressor);
		assertEquals(0, saved.mHasNightVision);
		// 1700 - 550 = 1150, and the bottom bar shows the new balance on the same open screen.
		assertEquals(1150, saved.mTotalMoney);
		assertEquals("$1150", balance(shop));
		// Row 1 gave the paid-only dialog at 1700 but is refused here at 1150 with no dialog, so
		// the money check comes before that dialog.
		assertRefused(shop, 1, NO_MONEY);
	}

	@Test
	public void trainingIsTakenInOrderAndTacticsRowsFollowTheTacticsLevel() {
		Player p = new Player();
		p.mTotalMoney = 6000;
		p.mTacticsLevel = 0;
		Screens.save(p, true);
		GetTrainingActivity shop = Screens.open(GetTrainingActivity.class, "isSinglePlayer", true);

		ListView list = (ListView) shop.findViewById(R.id.buy_list);
		assertEquals(Color.RED, titleColor(list, 3));
		assertNotEquals(Color.RED, titleColor(list, 13));

		// At tactics level 0, row 3 is both drawn red and refused, row 13 is refused only for its
		// price, and row 5 for being out of order.
		assertRefused(shop, 3, "You have already recieved Tactics Level 1 training.");
		assertRefused(shop, 13, "You do not have enough money to receive this training.");
		assertRefused(shop, 5, "Each training class needs to be taken in order.");

		buy(shop, 8);
		Player saved = Screens.load(true);
		assertEquals(1, saved.mTacticsLevel);
		// 6000 - 1000 means the row 8 class cost 5000 and raised tactics from 0 to 1.
		assertEquals(1000, saved.mTotalMoney);
		assertEquals("$1000", balance(shop));
	}

	private static void assertRefused(Activity shop, int row, String message) {
		// Clears the latest dialog so the null check below shows that this click opened none.
		ShadowDialog.reset();
		Screens.clickRow(shop, row);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	private static void buy(Activity shop, int row) {
		Screens.clickRow(shop, row);
		// purchase_yes is the confirm button of the dialog the row click opens.
		Screens.clickInDialog(R.id.purchase_yes);
	}

	private static String balance(Activity shop) {
		return ((TextView) shop.findViewById(R.id.bottom_stat_bar)).getText().toString();
	}

	private static int titleColor(ListView list, int row) {
		// Builds the row view through the adapter and reads its title colour.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.row_title)).getCurrentTextColor();
	}
}
