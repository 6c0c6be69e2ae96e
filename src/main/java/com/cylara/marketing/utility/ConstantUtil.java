/*
 * Integer codes for screen states (progress, display, error, web call, dialog display) and fixed
 * external-storage paths for cached data, events and background images.
 */
package com.cylara.marketing.utility;

public class ConstantUtil {

	public static final int PROGRESS = 0;
	public static final int DISPLAY = 1;
	public static final int ERROR = 2;
	public static final int WEB_CALL = 3;
	public static final int DIALOG_DISPLAY = 4;
	
	public static final String DATA_DIRECTORY = "/sdcard/.Amity/";
	public static final String DATA_DIR_EVENTS = "/sdcard/.Amity/Events";
	public static final String DATA_DIR_BG = "/sdcard/.Amity/Bg/";
	public static final String DATA_TEMP_BG = "/sdcard/.Amity/Temp/";

}
