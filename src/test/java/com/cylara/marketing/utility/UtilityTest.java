/*
 * Exercises Utility's static helpers: literal marker replacement, and rewriting service URLs to
 * the host given by the elvivik.ws system property. It also checks error handling against a local
 * web service stub and the hashing of a seed with a tag value. clearSetting removes the property
 * after each test, so no test sees another's setting.
 */
package com.cylara.marketing.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenvavel.main.Tag;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.WebServiceStub;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

	@After
	public void clearSetting() {
		System.clearProperty("elvivik.ws");
	}

	@Test
	public void replaceTakesTheMarkersLiterally() {
		// $$ and ^^ are regex metacharacters, so these results show that replace matches the
		// markers as plain text.
		assertEquals("a-b-c", Utility.replace("a$$b$$c", "$$", "-"));
		assertEquals("x<br><br>y", Utility.replace("x^^y", "^^", "<br><br>"));
		assertEquals("head|text", Utility.replace("head##text", "##", "|"));
		assertNull(Utility.replace(null, "$$", "-"));
	}

	@Test
	public void theSettingMovesEveryServiceToThisMachineKeepingThePath() {
		// With the property unset, a URL is returned unchanged.
		assertEquals(Utility.MARKETING_URL, Utility.url(Utility.MARKETING_URL));
		System.setProperty("elvivik.ws", "http://127.0.0.1:8123/");
		assertEquals("http://127.0.0.1:8123/Marketing/wsmarketing.asmx", Utility.url(Utility.MARKETING_URL));
		assertEquals("http://127.0.0.1:8123/Service/service.asmx", Utility.url("https://webservice.example/Service/service.asmx"));
	}

	@Test(expected = IOException.class)
	public void aServerErrorIsAnIOExceptionAsTheCallersCatch() throws Exception {
		WebServiceStub stub = new WebServiceStub(new File("stubs/data.xml"));
		System.setProperty("elvivik.ws", stub.start(0));
		try {
			// An operation the stub does not know gives a server error, which must reach the
			// caller as an IOException; finally stops the stub either way.
			Utility.connect1("<soap:Envelope><soap:Body><NoSuchOperation/></soap:Body></soap:Envelope>");
		} finally {
			stub.stop();
		}
	}

	@Test
	public void signingLeavesTheTagListAsItIs() {
		ArrayList<Tag> tags = new ArrayList<Tag>();
		tags.add(new Tag("Notices", "", null));
		tags.add(new Tag("UserGenNo", "1001", null));
		String key2 = Utility.md5WithArray("seed", RuntimeEnvironment.getApplication(), tags);
		assertEquals(2, tags.size());
		// The signature equals the MD5 of the seed followed by 1001, the second tag's value, and
		// the list still holds both tags.
		assertEquals(Utility.MD5("seed1001"), key2);
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Utility.MD5("abc"));
	}
}
