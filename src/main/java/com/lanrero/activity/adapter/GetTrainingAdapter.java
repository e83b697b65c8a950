/*
 * Builds one buylist_row view per training entry, showing its side-profile image, name and
 * getSpecs text in the game font. The name turns red when the player's level in the area named by
 * the entry's mEffectsLevel is at least the entry's mAmount. The player is read at each getView
 * call, so rows drawn after the player's levels change show the new values.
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

import com.lanrero.items.Player;
import com.lanrero.items.Training;
import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;

import java.util.List;

/**
 * Lists the training areas a player can put points in.  A training the player
 * has already reached in the area it affects is shown in red.
 */
public class GetTrainingAdapter extends BaseAdapter {

	private Player mPlayer;
	private Context context;
	private List<Training> mTrainingList;
	private Typeface mGameFont;
	private Globals mG = new Globals();
	 
	public GetTrainingAdapter(Context context, List<Training> trainingList, Typeface gameFont, Player p) {
		this.context = context;
		this.mTrainingList = trainingList;
		this.mGameFont = gameFont;
		this.mPlayer = p;
	}
	 
	@Override
	public int getCount() {
	    return mTrainingList.size();
	}
	 
	@Override
	public Training getItem(int position) {
	    return mTrainingList.get(position);
	}
	 
	@Override
	public long getItemId(int position) {
	    // Row ids are list positions.
	    return position;
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
	    //get the item from the list
	    Training entry = mTrainingList.get(position);
		LayoutInflater vi 	= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view 			= vi.inflate(R.layout.buylist_row, null);
		ImageView weaponImage = (ImageView)view.findViewById(R.id.row_image);
	    weaponImage.setImageResource(entry.mSideProfileResource);
	    
		TextView weaponTitle = (TextView)view.findViewById(R.id.row_title);
		weaponTitle.setText(entry.mName);
		weaponTitle.setTypeface(mGameFont);
		
		//mEffectsLevel tells which player level the training raises
		if(entry.mEffectsLevel==Globals.LEVEL_ASSAULT&&mPlayer.mAssualtLevel>=entry.mAmount)
			weaponTitle.setTextColor(Color.RED);
		if(entry.mEffectsLevel==Globals.LEVEL_BREATHING&&mPlayer.mBreathingLevel>=entry.mAmount)
			weaponTitle.setTextColor(Color.RED);
		if(entry.mEffectsLevel==Globals.LEVEL_DIVERSION&&mPlayer.mDiversionLevel>=entry.mAmount)
			weaponTitle.setTextColor(Color.RED);
		if(entry.mEffectsLevel==Globals.LEVEL_SCOUTING&&mPlayer.mScoutingLevel>=entry.mAmount)
			weaponTitle.setTextColor(Color.RED);
		if(entry.mEffectsLevel==Globals.LEVEL_TACTICS&&mPlayer.mTacticsLevel>=entry.mAmount)
			weaponTitle.setTextColor(Color.RED);

		TextView weaponCost = (TextView)view.findViewById(R.id.row_specs);
		weaponCost.setText(entry.getSpecs());
		weaponCost.setTypeface(mGameFont);
	    
	    return view;
	}
	
}
