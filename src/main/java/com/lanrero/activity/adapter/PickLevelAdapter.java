/*
 * Builds one level_row view per level for a level picker, with a scaled-down preview image, the
 * level name in the game font and a specs line in the body font. The game type given to the
 * constructor decides, for every row, whether the specs line shows the level's versus specs or its
 * shoot-off specs.
 */
package com.lanrero.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrero.items.Level;
import com.lanrero.items.Player;
import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;

import java.util.List;

public class PickLevelAdapter extends BaseAdapter {

	private Player mPlayer;
	private Context context;
	private List<Level> mLevelList;
	private Typeface mGameFont;
	private Typeface mBodyFont;
	private int mGameType;
	private Globals mG = new Globals();
	 
	/**
	 * No player is passed in, so mPlayer is never set here.
	 */
	public PickLevelAdapter(Context context, List<Level> levelList, Typeface gameFont, Typeface bodyFont, int gameType) {
		this.context = context;
		this.mLevelList = levelList;
		this.mGameFont = gameFont;
		this.mGameType = gameType;
		this.mBodyFont = bodyFont;
	}
	 
	@Override
	public int getCount() {
	    return mLevelList.size();
	}
	 
	@Override
	public Level getItem(int position) {
	    return mLevelList.get(position);
	}
	 
	@Override
	public long getItemId(int position) {
	    // Row ids are list positions.
	    return position;
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
	    //get the item from the list
	    Level entry = mLevelList.get(position);
		LayoutInflater vi 	= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view 			= vi.inflate(R.layout.level_row, null);
		ImageView levelImage = (ImageView)view.findViewById(R.id.level_image);
	    // If decoding runs out of memory, the error is caught and the row is still returned with
	    // its title and specs but no preview.
	    try{
	    	// An inSampleSize above 1 makes the decoder return a subsampled bitmap smaller than
	    	// the full mSmallResource image, which cuts the memory each preview takes.
	    	BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 3;
	    	Bitmap level = BitmapFactory.decodeResource(context.getResources(), entry.mSmallResource, options);
	    	levelImage.setImageBitmap(level);
	    }catch(OutOfMemoryError e){
	    	//leave the row without a preview image
	    }
	    
		TextView levelTitle = (TextView)view.findViewById(R.id.level_title);
		levelTitle.setText(entry.mName);
		levelTitle.setTypeface(mGameFont);
		
		TextView levelSpecs = (TextView)view.findViewById(R.id.level_specs);
		// GAME_TYPE_VERSUS selects getVersusSpecs; any other game type, such as
		// GAME_TYPE_SHOOTOFF, gets getShootOffSpecs.
		levelSpecs.setTypeface(mBodyFont);
		//0 is the versus game type
		if(mGameType==Globals.GAME_TYPE_VERSUS)
			levelSpecs.setText(entry.getVersusSpecs());
		else
			levelSpecs.setText(entry.getShootOffSpecs());
	    
	    return view;
	}
	
}
