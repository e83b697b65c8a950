/*
 * Collects sound indexes, in order, until the caller drains them.
 */
package com.lanrero.util;

import java.util.Vector;

public class SoundsToPlay{
	private Vector<Integer> mSoundsToPlay; 
	
	public SoundsToPlay(){
		mSoundsToPlay = new Vector<Integer>();
	}
	
	public void add(int sound){
		mSoundsToPlay.add(sound);
	}
	
	/**
	 * Returns a copy and empties the queue, so each added index is handed out once.
	 */
	public Vector<Integer> getAllThenClear(){
		Vector<Integer> sounds = new Vector<Integer>();
		sounds.addAll(mSoundsToPlay);
		mSoundsToPlay.removeAllElements();
		return sounds;
	}

	public void addCollection(Vector<Integer> sounds) {
		mSoundsToPlay.addAll(sounds);
	}
	
}
