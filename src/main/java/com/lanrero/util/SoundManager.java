/*
 * Plays sound effects from a SoundPool under indexes the caller chooses, after initSounds and then
 * addSound. When sound is disabled at construction, every method does nothing and the pool stays
 * null. Each started stream is stopped four seconds after it starts.
 */
package com.lanrero.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Log;

import com.lanrero.snipelite.Globals;

import java.util.HashMap;
import java.util.Vector;

public class SoundManager extends Globals{
	
	 /**
	  * Indexes passed to addSound; playSound skips any index not listed here.
	  */
	 private Vector<Integer> mAvailibleSounds = new Vector<Integer>();
	 /**
	  * Stream ids in the order they started; each delayed stop removes the head, and all delays
	  * are equal, so the head is the stream its own play call started.
	  */
	 private Vector<Integer> mKillSoundQueue = new Vector<Integer>();
	 private SoundPool mSoundPool;
	 private HashMap<Integer, Integer> mSoundPoolMap;
	 private AudioManager  mAudioManager;
	 private boolean mSoundEnabled;
	 private Handler mHandler = new Handler();

	 public SoundManager(boolean soundEnabled){
		 mSoundEnabled = soundEnabled;
	 }
	 
	 public void initSounds(Context context) {
		if(mSoundEnabled){
		    // Allows up to 20 streams at once, all on the music stream.
		    mSoundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
		    mSoundPoolMap = new HashMap<Integer, Integer>();         
		    mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		}
	 }

	 public void addSound(int index,int soundId, Context context){
		if(mSoundEnabled){
			mAvailibleSounds.add(index);
			// A second addSound with the same index replaces the mapped load id.
			mSoundPoolMap.put(index, mSoundPool.load(context, soundId, 1));
		}
	 }

	 public void playSounds(Vector<Integer> sounds){
		 for(int i = 0; i < sounds.size(); i++){
			 Log.d("Sound queue", "::::: starting sound: " + String.valueOf(sounds.get(i)));
			 playSound(sounds.get(i));
		}
	 }
	 
	 public void playSound(int index) {
		if(mSoundEnabled){
			if(mAvailibleSounds.contains(index)){
				 float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				 int id = mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
				 mKillSoundQueue.add(id);
				 // Stop the oldest queued stream after four seconds
				 mHandler.postDelayed(new Runnable() {
					 @Override
					 public void run() {
						 if(!mKillSoundQueue.isEmpty()){
							 mSoundPool.stop(mKillSoundQueue.remove(0));
						 }
					 }
				}, 4000);
			}
		}
	}

}
