package com.cylara.extras;

import android.app.Activity;
import android.app.ProgressDialog;

public class ShowLoader {
	
	private static ShowLoader loadDialog = null;
	private static Activity iActivity = null;
	private  static String msg = null;
	ProgressDialog dialog =null;
	
	private ShowLoader(){
		
	}
	
	/**
	 * Each call makes a new instance and overwrites the shared static activity, message and
	 * instance fields.
	 */
	public static ShowLoader getInstance(Activity mActivity, String message){
		iActivity = mActivity;
		loadDialog = new ShowLoader();
		msg = message;
		return loadDialog;
		
	}
	
	// Does nothing; no loader is shown.
	public void run(boolean isLocked){
	}
		
	// Does nothing; no loader is shown.
	public void dismis(boolean isLocked){
		}
	
}
