package com.cylara.marketing.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cylara.my_admission.MyAdmissionDetailActivity;
import com.zenvavel.main.Tag;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Common helpers of the marketing screens and the portal: SOAP 1.2 posts to the web services,
 * request signing, text replacement, images kept under /sdcard/.Amity/ and small dialogs.
 */
public class Utility {

	/** Marketing web service, the one the amity.edu-namespace requests go to. */
	public static final String MARKETING_URL = "http://university.example/Marketing/wsmarketing.asmx";
	/** Portal web service (the address the portal's teacher help screen posts to). */
	public static final String ZENVAVEL_URL = "http://service.example/portal/portalservices.asmx";
	/**
	 * JVM system property, e.g. http://127.0.0.1:8123. When set, it replaces the scheme, host and
	 * port of every web-service URL and the path is kept; unset, URLs stay as written.
	 */
	public static final String WS_PROPERTY = "elvivik.ws";

	private static final String CONTENT_TYPE = "application/soap+xml; charset=utf-8";
	private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Returns url with its scheme, host and port replaced by the elvivik.ws property, if set.
	 */
	public static String url(String url) {
		String base = System.getProperty(WS_PROPERTY);
		if (base == null || base.length() == 0 || url == null) {
			return url;
		}
		while (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		int host = url.indexOf("://");
		int path = url.indexOf('/', host < 0 ? 0 : host + 3);
		return base + (path < 0 ? "" : url.substring(path));
	}

	/**
	 * Posts the SOAP 1.2 body to url. Returns the response read whole, with the connection
	 * already released; throws IOException when the server does not answer 200 OK.
	 */
	public static InputStream connect(String url, String body) throws ClientProtocolException,
			IOException {
		HttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url(url));
		StringEntity entity = new StringEntity(body, "UTF-8");
		entity.setContentType(CONTENT_TYPE);
		httpPost.setEntity(entity);
		HttpResponse httpResponse = client.execute(httpPost);
		HttpEntity httpEntity = httpResponse.getEntity();
		try {
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK || httpEntity == null) {
				throw new IOException(httpResponse.getStatusLine().toString());
			}
			return new ByteArrayInputStream(EntityUtils.toByteArray(httpEntity));
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/** Posts the body to the marketing web service. */
	public static InputStream connect1(String body) throws ClientProtocolException, IOException {
		return connect(MARKETING_URL, body);
	}

	/** Posts the body to the portal web service. */
	public static InputStream connectZenvavel(String body) throws ClientProtocolException,
			IOException {
		return connect(ZENVAVEL_URL, body);
	}

	/** True when the active network is connected. */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Replaces every occurrence of find in src by with, taken literally. A null src gives null.
	 */
	public static String replace(String src, String find, String with) {
		if (src == null) {
			return null;
		}
		return src.replace(find, with);
	}

	/** Reads the whole stream as UTF-8 text. */
	public static String getString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		in.close();
		return out.toString("UTF-8");
	}

	/** A random alphanumeric text of 16 characters, the seed of a request's signature. */
	public static String randomString(Context context) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * MD5 of the random text followed by the bodies of the tags in list order (key2). The list
	 * is left as it is.
	 */
	public static String md5WithArray(String random, Context context, ArrayList<Tag> tags) {
		StringBuilder sb = new StringBuilder(random);
		for (Tag tag : tags) {
			if (tag.getTagBody() != null) {
				sb.append(tag.getTagBody());
			}
		}
		return MD5(sb.toString());
	}

	/** The app's signing certificate as text, or "" when none can be read. */
	public static String getCertificate(Context context) {
		StringBuilder sb = new StringBuilder();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (info.signatures != null) {
				for (Signature signature : info.signatures) {
					sb.append(signature.toCharsString());
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/** MD5 of the UTF-8 text as 32 lower-case hex digits. */
	public static String MD5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] hash = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Shows a short toast; may be called from a worker thread. */
	public static void showToast(final Context context, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The My Admission answer: OK goes back to the status page for userString and closes
	 * activity.
	 */
	public static void showAlertOKCancel(final Activity activity, final Context context,
			String message, final String userString) {
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(activity);
		myAlertDialog.setTitle("My Admission");
		myAlertDialog.setMessage(message);
		myAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(context, MyAdmissionDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("UserString", userString);
				activity.startActivity(intent);
				activity.finish();
			}
		});
		myAlertDialog.show();
	}

	/** The image saved under /sdcard/.Amity/ as name, or null when there is none. */
	public static Bitmap FetchImage(String name) {
		File file = sdcard(ConstantUtil.DATA_DIRECTORY + name);
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	/** Writes the stream to dir/fileName, creating dir when needed. */
	public static void SaveImageGPathSDCard(String dir, InputStream in, String fileName)
			throws IOException {
		File directory = sdcard(dir);
		directory.mkdirs();
		OutputStream out = new FileOutputStream(new File(directory, fileName));
		try {
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	/** Downloads the image at url, or null when it cannot be had. */
	public static Bitmap DownloadImage(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A path under /sdcard resolved to the external storage directory. */
	private static File sdcard(String path) {
		if (path.startsWith("/sdcard")) {
			return new File(Environment.getExternalStorageDirectory().getPath()
					+ path.substring("/sdcard".length()));
		}
		return new File(path);
	}
}
