package com.elvivik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

import stub.WebServiceStub;

/**
 * Does the host's part for the app under Robolectric: starts the web-service stand-in and points
 * the app at it, launches the manifest's launcher activity, and after each user step waits for the
 * app's threads and tasks, idles the main looper, starts the activities the app asked for and
 * drops the finished ones, as Android would. Used by the start and the tests.
 */
public class Host {

	public final WebServiceStub stub;
	/** The activity stack, the top last. */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/** Intents handed to other apps (browser, player, mail...). */
	public final List<Intent> outside = new ArrayList<Intent>();

	private final Set<Thread> baseline = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
	private final AtomicInteger tasks = new AtomicInteger();
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Map<WebView, String> finishedPages = new WeakHashMap<WebView, String>();
	private int toasts;

	public Host() {
		try {
			stub = new WebServiceStub(new File("stubs/data.xml"));
			System.setProperty("elvivik.ws", stub.start(0));
			System.setProperty("javax.xml.parsers.SAXParserFactory", AndroidSAXParserFactory.class.getName());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		baseline.addAll(Thread.getAllStackTraces().keySet());
		ShadowPausedAsyncTask.overrideExecutor(command -> {
			tasks.incrementAndGet();
			pool.execute(() -> {
				try {
					command.run();
				} finally {
					tasks.decrementAndGet();
				}
			});
		});
	}

	public void close() {
		while (!stack.isEmpty())
			stack.remove(stack.size() - 1).pause().stop().destroy();
		stub.stop();
		pool.shutdownNow();
		// The process ends here: the image loader's threads and its configuration (the app's
		// context, cache dirs) must not outlive it into the next host.
		ImageLoader.getInstance().destroy();
		System.clearProperty("elvivik.ws");
		System.clearProperty("javax.xml.parsers.SAXParserFactory");
	}

	/**
	 * SAX parsers as Android makes them: namespace-aware unless told otherwise, so handlers get
	 * local names (the JVM's default parser is not, and reports an empty local name).
	 */
	public static class AndroidSAXParserFactory extends SAXParserFactory {
		private final SAXParserFactory jvm = SAXParserFactory.newDefaultInstance();

		public AndroidSAXParserFactory() {
			setNamespaceAware(true);
		}

		@Override
		public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
			jvm.setNamespaceAware(isNamespaceAware());
			jvm.setValidating(isValidating());
			return jvm.newSAXParser();
		}

		@Override
		public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException,
				SAXNotSupportedException {
			jvm.setFeature(name, value);
		}

		@Override
		public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
			return jvm.getFeature(name);
		}
	}

	/** Starts the manifest's MAIN/LAUNCHER activity and waits until it has settled. */
	public Activity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		open(launcher);
		settle();
		return top();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The showing dialog, or null. */
	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Waits for the app's threads and tasks and runs the main looper until nothing is pending. */
	public void settle() {
		long deadline = System.currentTimeMillis() + 60000;
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean moved = follow() | finishPages();
			if (moved || busy() || !shadowOf(Looper.getMainLooper()).isIdle())
				quiet = 0;
			else
				quiet++;
			try {
				Thread.sleep(quiet == 0 ? 20 : 5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private boolean busy() {
		if (tasks.get() > 0)
			return true;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (baseline.contains(t) || t.isDaemon() || !t.isAlive() || t == Thread.currentThread())
				continue;
			boolean waiting = false;
			for (StackTraceElement e : t.getStackTrace())
				if (e.getMethodName().equals("getTask") || e.getClassName().equals("android.os.MessageQueue"))
					waiting = true;
			if (!waiting)
				return true;
		}
		return false;
	}

	/**
	 * Lets the page last given by URL to each WebView of the top activity finish loading, as on a
	 * device: its client (if any) hears onPageStarted then onPageFinished, once per page. Robolectric
	 * loads no pages. True when a client was told.
	 */
	private boolean finishPages() {
		boolean told = false;
		for (WebView w : top() == null ? new ArrayList<WebView>() : webViews(top().getWindow().getDecorView(), new ArrayList<WebView>())) {
			WebViewClient client = shadowOf(w).getWebViewClient();
			String url = shadowOf(w).getLastLoadedUrl();
			if (client == null || url == null || url.equals(finishedPages.get(w)))
				continue;
			finishedPages.put(w, url);
			client.onPageStarted(w, url, null);
			client.onPageFinished(w, url);
			told = true;
		}
		return told;
	}

	/** Starts what the app asked for and drops finished activities; true when the stack changed. */
	private boolean follow() {
		boolean moved = false;
		List<Intent> started = new ArrayList<Intent>();
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
			started.add(0, i);
		for (Intent i : started) {
			moved = true;
			if (i.getComponent() != null && i.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))
				open(i);
			else
				outside.add(i);
		}
		for (int k = stack.size() - 1; k >= 0; k--) {
			if (stack.get(k).get().isFinishing()) {
				boolean wasTop = k == stack.size() - 1;
				ActivityController<? extends Activity> c = stack.remove(k);
				if (wasTop)
					c.pause().stop();
				c.destroy();
				if (wasTop && !stack.isEmpty())
					stack.get(stack.size() - 1).restart().resume();
				moved = true;
			}
		}
		return moved;
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent) {
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName(), true, Host.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		if (!stack.isEmpty())
			stack.get(stack.size() - 1).pause().stop();
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)
			for (int k = 0; k < stack.size(); k++)
				if (stack.get(k).get().getClass() == cls) {
					while (stack.size() > k)
						stack.remove(stack.size() - 1).destroy();
					break;
				}
		stack.add(Robolectric.buildActivity(cls, intent).setup());
	}

	// ----- the user's steps -----

	/** From the home, logs in to the portal as a user would. */
	public void logIn(String user, String password) {
		launch();
		tap("Zenvavel");
		type("login_user_name", user);
		type("user_password", password);
		tap("Login");
	}

	/** Clicks the view (or list or grid row) showing text, else the tab whose tag is text (tabs that show only a picture). */
	public void tap(String text) {
		View root = dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
		View v = find(root, text);
		if (v != null)
			click(v);
		else if (!clickAdapterItem(root, text) && !tab(text))
			throw new AssertionError("nothing shows \"" + text + "\" on " + screen());
		settle();
	}

	/**
	 * Clicks the view with the id name, or with that number where the app numbers its views; for
	 * a list or gallery, its selected item; for a layout holding just one view the app made (a
	 * button with neither id nor text), that view.
	 */
	public void tapId(String idName) {
		View v = top().findViewById(idName.matches("\\d+") ? Integer.parseInt(idName) : id(idName));
		if (v == null)
			throw new AssertionError("no view " + idName);
		if (v instanceof ViewGroup && !(v instanceof AdapterView) && !v.hasOnClickListeners() && ((ViewGroup) v).getChildCount() == 1)
			v = ((ViewGroup) v).getChildAt(0);
		if (v instanceof AdapterView && ((AdapterView<?>) v).getSelectedView() != null) {
			AdapterView<?> list = (AdapterView<?>) v;
			list.performItemClick(list.getSelectedView(), list.getSelectedItemPosition(), list.getSelectedItemId());
		} else
			click(v);
		settle();
	}

	private void click(View v) {
		for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
			if (c.hasOnClickListeners()) {
				c.performClick();
				return;
			}
			if (c.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) c.getParent();
				int position = list.getPositionForView(c);
				list.performItemClick(c, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		v.performClick();
	}

	private boolean clickAdapterItem(View root, String text) {
		if (root instanceof AdapterView && root.isShown()) {
			AdapterView<?> list = (AdapterView<?>) root;
			Adapter adapter = list.getAdapter();
			for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
				View row = adapter.getView(p, null, list);
				if (find(row, text) != null) {
					list.performItemClick(row, p, adapter.getItemId(p));
					return true;
				}
			}
		}
		if (root instanceof ViewGroup && !(root instanceof AdapterView))
			for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++)
				if (clickAdapterItem(((ViewGroup) root).getChildAt(k), text))
					return true;
		return false;
	}

	/** Selects the tab with that tag, as a tap on its indicator would (for tabs that show no text). */
	private boolean tab(String tag) {
		if (!(top() instanceof TabActivity) || dialog() != null)
			return false;
		TabHost tabs = ((TabActivity) top()).getTabHost();
		tabs.setCurrentTabByTag(tag);
		return tag.equals(tabs.getCurrentTabTag());
	}

	private static View find(View v, String text) {
		// A list row made for the search (not attached) counts as shown when visible.
		if (v.isAttachedToWindow() ? !v.isShown() : v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text))
			return v;
		if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				View f = find(((ViewGroup) v).getChildAt(k), text);
				if (f != null)
					return f;
			}
		return null;
	}

	private int id(String name) {
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
		if (id == 0)
			throw new AssertionError("no id " + name);
		return id;
	}

	/** Types text into the EditText with that id name. */
	public void type(String idName, String text) {
		View root = dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
		EditText e = (EditText) root.findViewById(id(idName));
		if (e == null)
			e = (EditText) top().findViewById(id(idName));
		e.setText(text);
		settle();
	}

	/** Picks the options-menu item with that title. */
	public void menu(String title) {
		Activity a = top();
		Menu menu = new PopupMenu(a, a.getWindow().getDecorView()).getMenu();
		a.onCreateOptionsMenu(menu);
		a.onPrepareOptionsMenu(menu);
		for (int k = 0; k < menu.size(); k++) {
			MenuItem item = menu.getItem(k);
			if (title.equals(String.valueOf(item.getTitle()))) {
				a.onOptionsItemSelected(item);
				settle();
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	/** Presses the button with that text of the showing dialog. */
	public void dialog(String text) {
		Dialog d = dialog();
		if (d == null)
			throw new AssertionError("no dialog showing");
		if (d instanceof AlertDialog)
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
				View b = ((AlertDialog) d).getButton(which);
				if (b != null && b.isShown() && ((TextView) b).getText().toString().equals(text)) {
					b.performClick();
					settle();
					return;
				}
			}
		tap(text);
	}

	/** Chooses the item showing text of a choice dialog or of the Spinner with that id; a date for a date dialog. */
	public void pick(String idName, String text) {
		Dialog d = dialog();
		if (d instanceof DatePickerDialog && text.matches("\\d{4}-\\d{2}-\\d{2}")) {
			String[] p = text.split("-");
			((DatePickerDialog) d).updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
		} else if (d instanceof AlertDialog && ((AlertDialog) d).getListView() != null) {
			if (!clickAdapterItem(((AlertDialog) d).getListView(), text))
				throw new AssertionError("no choice " + text);
		} else {
			Spinner s = (Spinner) top().findViewById(id(idName));
			int p = 0;
			while (p < s.getCount() && find(s.getAdapter().getView(p, null, s), text) == null
					&& !text.equals(String.valueOf(s.getItemAtPosition(p)).trim()))
				p++;
			if (p == s.getCount())
				throw new AssertionError("no item " + text + " in " + idName);
			s.setSelection(p);
		}
		settle();
	}

	/** Calls a WebView's JavaScript bridge as a page link would: NAME.method(ARG). */
	public void js(String call) {
		String name = call.substring(0, call.indexOf('.'));
		String method = call.substring(call.indexOf('.') + 1, call.indexOf('('));
		String arg = call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')).replaceAll("^['\"]|['\"]$", "");
		Object bridge = null;
		for (WebView w : webViews(top().getWindow().getDecorView(), new ArrayList<WebView>()))
			if (bridge == null)
				bridge = shadowOf(w).getJavascriptInterface(name);
		if (bridge == null)
			throw new AssertionError("no JavaScript bridge " + name);
		try {
			for (Method m : bridge.getClass().getMethods())
				if (m.getName().equals(method)) {
					// The WebView reaches a bridge whose class is not public; so does the host.
					m.setAccessible(true);
					Class<?>[] types = m.getParameterTypes();
					if (types.length == 0)
						m.invoke(bridge);
					else if (types[0] == int.class)
						m.invoke(bridge, Integer.parseInt(arg));
					else
						m.invoke(bridge, arg);
					settle();
					return;
				}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		throw new AssertionError("no method " + method);
	}

	private static List<WebView> webViews(View v, List<WebView> out) {
		if (v instanceof WebView)
			out.add((WebView) v);
		else if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++)
				webViews(((ViewGroup) v).getChildAt(k), out);
		return out;
	}

	/** Presses Back: the showing dialog first, else the activity. */
	public void back() {
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			if (dialog() != null)
				dialog().dispatchKeyEvent(key);
			else
				top().dispatchKeyEvent(key);
		}
		settle();
	}

	// ----- what the user sees -----

	/** The visible texts of the top activity, in order. */
	public List<String> texts() {
		return texts(top().getWindow().getDecorView(), new ArrayList<String>());
	}

	/** The visible texts of the showing dialog, or none. */
	public List<String> dialogTexts() {
		return dialog() == null ? new ArrayList<String>() : texts(dialog().getWindow().getDecorView(), new ArrayList<String>());
	}

	private static List<String> texts(View v, List<String> out) {
		if (!v.isShown())
			return out;
		if (v instanceof TextView) {
			String t = ((TextView) v).getText().toString().trim();
			if (v instanceof EditText)
				out.add(v.getResources().getResourceEntryName(v.getId()) + "=[" + t + "]");
			else if (t.length() > 0)
				out.add(t);
		} else if (v instanceof WebView) {
			WebView w = (WebView) v;
			String url = shadowOf(w).getLastLoadedUrl();
			out.add("WebView " + (url != null ? url : shadowOf(w).getLastLoadDataWithBaseURL() != null || shadowOf(w).getLastLoadData() != null ? "(page)" : "(empty)"));
		} else if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++)
				texts(((ViewGroup) v).getChildAt(k), out);
		return out;
	}

	/** The latest toast, if one was shown since the last call. */
	public String newToast() {
		if (ShadowToast.shownToastCount() == toasts)
			return null;
		toasts = ShadowToast.shownToastCount();
		return ShadowToast.getTextOfLatestToast();
	}

	/** The screen as text: activity, texts, dialog, toast, intents handed to other apps. */
	public String screen() {
		StringBuilder sb = new StringBuilder("== " + top().getClass().getName() + "\n");
		for (String t : texts())
			sb.append("  ").append(t).append('\n');
		for (WebView w : webViews(top().getWindow().getDecorView(), new ArrayList<WebView>())) {
			// loadData's text is read as a data: URL, so a WebView shows it only up to its first '#'.
			String page = shadowOf(w).getLastLoadDataWithBaseURL() != null ? shadowOf(w).getLastLoadDataWithBaseURL().data
					: shadowOf(w).getLastLoadData() != null ? shadowOf(w).getLastLoadData().data.split("#")[0] : null;
			if (w.isShown() && page != null) {
				sb.append("  -- page\n");
				for (String line : page.split("<br\\s*/?>|</br>|</p>"))
					if (!line.replaceAll("<[^>]*>", "").trim().isEmpty())
						sb.append("    ").append(line.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&#8226;", "*").trim()).append('\n');
			}
		}
		if (dialog() != null) {
			sb.append("  -- dialog\n");
			for (String t : dialogTexts())
				sb.append("    ").append(t).append('\n');
		}
		String toast = newToast();
		if (toast != null)
			sb.append("  -- toast: ").append(toast).append('\n');
		for (Intent i : outside)
			sb.append("  -- to another app: ").append(i.getAction()).append(' ').append(i.getData() != null ? i.getData() : "")
					.append(i.getExtras() != null ? " " + i.getExtras() : "").append('\n');
		outside.clear();
		return sb.toString();
	}

	/** Saves a picture of the screen (the activity, with a showing dialog drawn over it). */
	public void shot(File file) throws IOException {
		View root = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		if (dialog() != null) {
			View d = dialog().getWindow().getDecorView();
			canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
			d.draw(canvas);
		}
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
