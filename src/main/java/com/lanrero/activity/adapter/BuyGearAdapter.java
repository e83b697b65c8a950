/*
 * Builds one list row per gear item for a purchase list. Each row shows the item's side-profile
 * image, its name in the game font and its getSpecs text, and the name turns red when
 * Globals.hasPurchasedGear reports that the player owns the item.
 */
package com.lanrero.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrero.items.Gear;
import com.lanrero.items.Player;
import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;

import java.util.List;

/**
 * This adapter loads the gear that is available for purchase.  Gear that the
 * player has already bought shows up in red.
 */
public class BuyGearAdapter extends BaseAdapter {

	private Context context;
	private Player mPlayer;
	private List<Gear> mGearList;
	private Typeface mGameFont;
	private Globals mG = new Globals();
	 
	/**
	 * The list and the player are stored as given, and the rows read them each time getView runs.
	 */
	public BuyGearAdapter(Context context, List<Gear> gearList, Typeface gameFont, Player p) {
		this.context = context;
		this.mGearList = gearList;
		this.mGameFont = gameFont;
		this.mPlayer = p;
	}
	 
	@Override
	public int getCount() {
	    return mGearList.size();
	}
	 
	@Override
	public Gear getItem(int position) {
	    return mGearList.get(position);
	}
	 
	@Override
	public long getItemId(int position) {
	    // Row ids are list positions, not gear ids.
	    return position;
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
	    //get the item from the list
	    Gear entry = mGearList.get(position);
		// Each call inflates a fresh buylist_row view, so no state carries over from an earlier
		// row.
		LayoutInflater vi 	= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view 			= vi.inflate(R.layout.buylist_row, null);
		ImageView weaponImage = (ImageView)view.findViewById(R.id.row_image);
	    weaponImage.setImageResource(entry.mSideProfileResource);
	    
		TextView weaponTitle = (TextView)view.findViewById(R.id.row_title);
		weaponTitle.setText(entry.mName);
		weaponTitle.setTypeface(mGameFont);
		//1 means the player already owns this gear
		if(mG.hasPurchasedGear(entry,mPlayer)==1)
			weaponTitle.setTextColor(Color.RED);
		
		TextView weaponCost = (TextView)view.findViewById(R.id.row_specs);
		// The row_specs view shows the gear's getSpecs text.
		weaponCost.setText(entry.getSpecs());
		weaponCost.setTypeface(mGameFont);
	    
	    return view;
	}
	
}
