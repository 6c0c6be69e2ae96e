/*
 * Builds a request body from a fixed tag list, posts it to the marketing web service on a
 * background thread, and keeps the response text in static fields. onCreate starts the fetch
 * through getValue, and the worker thread reports DISPLAY or ERROR to the static handler. Because
 * xmlBody and sb are static, each call's results are shared by every caller of this class.
 */
package com.cylara.marketing.utility;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenvavel.main.Tag;
import com.zenvavel.main.XMLBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;

public class XmlActivity extends Activity {

	private static final String TAG = "XmlActivity";
	public static final String URL = "http://university.example/Marketing/wsmarketing.asmx";
	private static final int PROGRESS_DIALOG = 0;
	private static final int ERROR = 2;
	protected static final int DISPLAY = 1;
	/**
	 * Set by getValue before the thread starts; if building the body throws, it keeps its last
	 * value, and while it is null no request is sent.
	 */
	static String xmlBody = null;
	/**
	 * Holds the whole response with its line breaks removed, since readLine strips them before
	 * each line is appended.
	 */
	static StringBuilder sb = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getValue();
	}

	public static void getValue() {

		try {
			xmlBody = XMLBuilder.buildXMLBody(createTags());
			Log.d(TAG, "xml body:   " + xmlBody);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The network call runs off the UI thread, and results come back only through handler
		// messages.
		Thread thread = new Thread() {
			public void run() {
				super.run();
				if (xmlBody != null) {
					try {
						InputStream in = Utility.connect(URL, xmlBody);
						BufferedReader br = new BufferedReader(
								new InputStreamReader(in));
						StringBuilder response = new StringBuilder();
						String line = null;
						while ((line = br.readLine()) != null) {
							response.append(line);
						}
						in = null;
						br = null;
						sb = response;
						Log.i(TAG, "response  xml file:" + response.toString());
						handler.sendEmptyMessage(DISPLAY);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ERROR);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		thread.start();
	}

	static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;

			switch (what) {
			case DISPLAY:
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Yields a CounselingCall tag carrying the service namespace attribute, then a CampusId tag
	 * with value 24, in the order XMLBuilder receives them.
	 */
	private static ArrayList<Tag> createTags() {
		ArrayList<Tag> tagList = new ArrayList<Tag>();
		HashMap<String, String> attr1 = new HashMap<String, String>();
		attr1.put("xmlns", "http://university.example/");

		Tag tag1 = new Tag("CounselingCall", "", attr1);
		tagList.add(tag1);
		Tag tag = new Tag("CampusId", "24", null);
		tagList.add(tag);
		return tagList;
	}

	/**
	 * Only PROGRESS_DIALOG gets a dialog; any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {

		case PROGRESS_DIALOG:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage("Loading. Please wait...");
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

}
