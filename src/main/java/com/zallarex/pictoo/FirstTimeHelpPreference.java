/*
 * Keeps one boolean in a private shared-preferences file recording whether the help overlay has
 * been dismissed; a missing key counts as a first-time user.
 */
package com.zallarex.pictoo;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstTimeHelpPreference {

	
	public static final String PREF_NAME = "FIRST_TIME_USER";
    public static final int MODE = Context.MODE_PRIVATE;
    public static final String FIRST_TIME_KEY = "KEY";
    
     SharedPreferences shPref;
     SharedPreferences.Editor editor;
	
     public FirstTimeHelpPreference(Context ctx){
    	 shPref=ctx.getSharedPreferences(PREF_NAME,MODE);
    	 editor=shPref.edit();
     }
     
     public void setNotFirstTimeUser(){
    	 // commit writes synchronously, so the flag is stored before this returns.
    	 editor.putBoolean(FIRST_TIME_KEY, false).commit();
     }
     
     /**
      * Returns true until setNotFirstTimeUser has stored false.
      */
     public boolean isFirstTimeUser(){
    	 return shPref.getBoolean(FIRST_TIME_KEY, true);
     }
     
     
}
