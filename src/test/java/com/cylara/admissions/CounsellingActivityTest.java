/*
 * Each test begins on the Counselling screen, reached from the launch screen. One test checks each
 * campus's contact list, including a campus with fewer entries. The other submits the message form
 * one field at a time, checking the toast for the first empty field and that nothing reaches the
 * web service stub until all three fields are filled.
 */
package com.cylara.admissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvivik.Host;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

import stub.WebServiceStub;

/** Counselling: each campus's numbers, and a message to the counsellors. */
@RunWith(RobolectricTestRunner.class)
public class CounsellingActivityTest {
	private Host host;

	@Before
	public void start() {
		host = new Host();
		host.launch();
		host.tap("Admissions");
		host.tap("Counselling");
	}

	@After
	public void stop() {
		host.close();
	}

	@Test
	public void eachCampusShowsItsNumbers() {
		host.tap("Call a Counsellor");
		assertEquals(List.of("Noida", "Lucknow", "Jaipur", "Gurgaon (Manesar)", "Gwalior"), host.texts().subList(0, 5));
		host.tap("Noida");
		assertEquals(List.of("Noida Campus", "Counsellors, 9 am to 6 pm", "Admissions helpline", "0120-4392000",
				"Engineering counsellor", "0120-4392111"), host.texts().subList(0, 6));
		host.back();
		host.tap("Gwalior");
		assertEquals(List.of("Gwalior Campus", "Counsellors, 10 am to 4 pm", "Admissions helpline", "0751-2496000"),
				host.texts().subList(0, 4));
		// Gwalior lists only a helpline, so the engineering line shown for Noida must be absent
		// from this screen.
		assertTrue(!host.texts().contains("Engineering counsellor"));
	}

	@Test
	public void aMessageIsSentOnceEveryFieldIsFilled() {
		host.tap("Post a Message");
		String[][] steps = { { "coun_email", "Please enter your email id..!!" }, { "coun_mob", "Please enter your mobile no..!!" },
				{ "coun_msg", "Please enter message..!!" } };
		for (String[] step : steps) {
			host.tap("Submit");
			assertEquals(step[1], host.newToast());
			// Each round taps Submit before typing, so the toast names the field that is still
			// empty; the nested conditional picks a valid value for that step's field.
			host.type(step[0], step[0].equals("coun_email") ? "asha@example.com" : step[0].equals("coun_mob") ? "9876543210" : "Is there a hostel?");
		}
		// After three refused submits, the stub has recorded no PostCounselingMessage call.
		assertTrue(host.stub.items("PostCounselingMessage", null).isEmpty());
		host.tap("Submit");
		assertEquals("Thank you! A counsellor will reply to asha@example.com (ref. C101).", host.newToast());
		assertEquals(CounsellingActivity.class, host.top().getClass());
		Element kept = host.stub.items("PostCounselingMessage", null).get(0);
		assertEquals("9876543210 Is there a hostel?", WebServiceStub.field(kept, "mobile") + " " + WebServiceStub.field(kept, "message"));
	}
}
