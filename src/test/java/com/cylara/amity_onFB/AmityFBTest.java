/*
 * Opens the launch screen, taps On Facebook, and checks that the web view loads the page path from
 * the stub's base URL with no dialog left showing.
 */
package com.cylara.amity_onFB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.elvivik.Host;
import com.elvivik.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmityFBTest {

	private Host host;

	@Before
	public void start() {
		host = new Host();
	}

	@After
	public void stop() {
		host.close();
	}

	@Test
	public void pageFromTheServiceLoadsInTheWebView() {
		host.launch();
		host.tap("On Facebook");
		WebView web = (WebView) host.top().findViewById(R.id.webviewfb);
		assertEquals(host.stub.base() + "/facebook/university.example", shadowOf(web).getLastLoadedUrl());
		// A null result means no dialog remains open once the page has been requested.
		assertNull(host.dialog());
	}
}
