/*
 * Builds one rifle_row view per rifle for a purchase list, showing its side-profile image, name
 * and getSpecs text in the game font. The rifle whose mProductId equals the current rifle id
 * passed to the constructor has its name drawn in red.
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

import com.lanrero.items.Rifle;
import com.lanrero.snipelite.R;

import java.util.List;

/**
 * This adapter shows all the weapons that you can purchase.  The rifle you're
 * currently holding (mCurrentRifle) is shown in red.
 */
public class BuyRiflesAdapter extends BaseAdapter {

	private int mCurrentRifle;
	private Context context;
	private List<Rifle> mRifleList;
	private Typeface mGameFont;
	 
	public BuyRiflesAdapter(Context context, List<Rifle> rifleList, Typeface gameFont, int currentRifle) {
		this.context = context;
		this.mRifleList = rifleList;
		this.mGameFont = gameFont;
		this.mCurrentRifle = currentRifle;
	}
	 
	@Override
	public int getCount() {
	    return mRifleList.size();
	}
	 
	@Override
	public Rifle getItem(int position) {
	    return mRifleList.get(position);
	}
	 
	@Override
	public long getItemId(int position) {
	    // Row ids are list positions, not rifle product ids.
	    return position;
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
	    //get the item from the list
	    Rifle entry = mRifleList.get(position);
		// Each call inflates a fresh rifle_row view, so a red title cannot carry over to another
		// row.
		LayoutInflater vi 	= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view 			= vi.inflate(R.layout.rifle_row, null);
		ImageView weaponImage = (ImageView)view.findViewById(R.id.row_image);
	    weaponImage.setImageResource(entry.mSideProfileResource);
	    
		TextView weaponTitle = (TextView)view.findViewById(R.id.row_title);
		weaponTitle.setText(entry.mName);
		weaponTitle.setTypeface(mGameFont);
		// With currentRifle 3, the row whose mProductId is 3 turns red; if no rifle has that id,
		// every title keeps its default color.
		if(entry.mProductId==mCurrentRifle)
			weaponTitle.setTextColor(Color.RED);
		
		TextView weaponCost = (TextView)view.findViewById(R.id.row_specs);
		weaponCost.setText(entry.getSpecs());
		weaponCost.setTypeface(mGameFont);
	    
	    return view;
	}
	
}
