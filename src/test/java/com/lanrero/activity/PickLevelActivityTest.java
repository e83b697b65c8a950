/*
 * Walks the level picker for a single player at rank 0 in Versus and at rank 2 in Shoot Off. It
 * checks the list size and row specs, the rank guard, the paid-only dialog and the extras of the
 * started game.
 */
package com.lanrero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrero.items.Level;
import com.lanrero.items.Player;
import com.lanrero.snipelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickLevelActivityTest {

	@Test
	public void listsLevelsGuardsThemAndStartsTheChosenGame() {
		Player p = new Player();
		p.mRank = 0;
		Screens.save(p, true);

		// gameType 0 is Versus, which opens GameVersusActivity; 1 is Shoot Off, which opens
		// GameShootOffActivity.
		PickLevelActivity versus = Screens.open(PickLevelActivity.class, "isSinglePlayer", true, "gameType", 0);
		ListView list = (ListView) versus.findViewById(R.id.buy_list);
		assertEquals(8, list.getAdapter().getCount());
		assertEquals(new Level(1).getVersusSpecs(), specs(list, 1));

		Screens.clickRow(versus, 1);
		// At rank 0, row 1 is refused with a toast and starts nothing.
		assertEquals("The rank of PRIVATE FIRST CLASS is required to compete here", ShadowToast.getTextOfLatestToast());

		Screens.clickRow(versus, 0);
		Intent game = Screens.nextStarted(versus, GameVersusActivity.class);
		assertEquals(0, game.getIntExtra("level", -1));
		assertTrue(game.getBooleanExtra("isSinglePlayer", false));

		p.mRank = 2;
		Screens.save(p, true);
		PickLevelActivity shootOff = Screens.open(PickLevelActivity.class, "isSinglePlayer", true, "gameType", 1);
		list = (ListView) shootOff.findViewById(R.id.buy_list);
		assertEquals(new Level(2).getShootOffSpecs(), specs(list, 2));

		Screens.clickRow(shootOff, 2);
		// At rank 2, row 2 opens a paid-only dialog instead of a game, and purchase_no closes it.
		assertEquals("Paid Version Only", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		Screens.clickInDialog(R.id.purchase_no);

		Screens.clickRow(shootOff, 0);
		game = Screens.nextStarted(shootOff, GameShootOffActivity.class);
		assertEquals(0, game.getIntExtra("level", -1));
	}

	private static String specs(ListView list, int position) {
		// Builds the row's view through the adapter, as the list would, and reads its specs text.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.level_specs)).getText().toString();
	}
}
