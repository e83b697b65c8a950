/*
 * Builds one buylist_row view per scope for a purchase list, showing its side-profile image, name
 * and getSpecs text in the game font. The scope whose mProductId equals the current scope id given
 * to the constructor has its name drawn in red.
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

import com.lanrero.items.Scope;
import com.lanrero.snipelite.R;

import java.util.List;

/**
 * This just lists all the available scopes in the game.  The scope you're
 * currently looking through is shown in red.
 */
public class BuyScopesAdapter extends BaseAdapter {

	private int mCurrentScope;
	private Context context;
	private List<Scope> mScopeList;
	private Typeface mGameFont;
	 
	public BuyScopesAdapter(Context context, List<Scope> scopeList, Typeface gameFont, int currentScope) {
		this.context = context;
		this.mScopeList = scopeList;
		this.mGameFont = gameFont;
		this.mCurrentScope = currentScope;
	}
	 
	@Override
	public int getCount() {
	    return mScopeList.size();
	}
	 
	@Override
	public Scope getItem(int position) {
	    return mScopeList.get(position);
	}
	 
	@Override
	public long getItemId(int position) {
	    // Row ids are list positions, not scope product ids.
	    return position;
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
	    //get the item from the list
	    Scope entry = mScopeList.get(position);
		// Each call inflates a fresh buylist_row view, the same layout the gear list uses, so no
		// color carries over between rows.
		LayoutInflater vi 	= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view 			= vi.inflate(R.layout.buylist_row, null);
		ImageView weaponImage = (ImageView)view.findViewById(R.id.row_image);
	    weaponImage.setImageResource(entry.mSideProfileResource);
	    
		TextView weaponTitle = (TextView)view.findViewById(R.id.row_title);
		weaponTitle.setText(entry.mName);
		weaponTitle.setTypeface(mGameFont);
		// With currentScope 2, the row whose mProductId is 2 turns red; a value that matches no
		// scope leaves every title in its default color.
		if(entry.mProductId==mCurrentScope)
			weaponTitle.setTextColor(Color.RED);
		
		TextView weaponCost = (TextView)view.findViewById(R.id.row_specs);
		weaponCost.setText(entry.getSpecs());
		weaponCost.setTypeface(mGameFont);
	    
	    return view;
	}
	
}
