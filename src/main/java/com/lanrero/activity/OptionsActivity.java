/*
 * Preference screen whose entries are all defined by the options resource.
 */
package com.lanrero.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;

public class OptionsActivity extends PreferenceActivity
{
	private Globals mG = new Globals();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            

            addPreferencesFromResource(R.layout.options);

    }
}
