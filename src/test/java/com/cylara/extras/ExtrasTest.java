/*
 * Each test builds a fresh Host and launches the app itself before opening Extras. The tests cover
 * the menu's two screens and the help contacts for each campus. They also cover a subscription,
 * which records one Subscribe call on the stub and ends with a thank-you dialog, and the order of
 * the mobile and email checks.
 */
package com.cylara.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvivik.Host;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

import stub.WebServiceStub;

/** Extras: its menu, the help contacts and subscribing. */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {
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
	public void menuOpensHelpAndSubscribe() {
		host.launch();
		host.tap("Extras");
		assertEquals(ExtraActivity.class, host.top().getClass());
		host.tap("Help");
		assertEquals(ExtraHelpActivity.class, host.top().getClass());
		host.back();
		host.tap("Subscribe");
		assertEquals(SubscribeActivity.class, host.top().getClass());
	}

	@Test
	public void helpListsEachCampusContact() {
		host.launch();
		host.tap("Extras");
		host.tap("Help");
		assertTrue(host.texts().containsAll(Arrays.asList("Noida", "0120-4392000", "Admissions office, Block A", "admissions.noida@university.example",
				"Jaipur", "0141-2770000", "Student help desk", "help.jaipur@university.example")));
	}

	@Test
	public void subscribesForTheProgramPicked() {
		host.launch();
		host.tap("Extras");
		host.tap("Subscribe");
		host.type("txtMob", "9876543210");
		host.type("txtEmail", "neha@mail.example");
		// The program chooser goes level, school, then campus. The field shows the label MBA,
		// while the stub receives the code MBA-M.
		host.tapId("sub_program");
		host.tap("Post Graduate");
		host.tap("Management");
		host.tap("Gurgaon (Manesar)");
		assertEquals(SubscribeActivity.class, host.top().getClass());
		assertTrue(host.texts().containsAll(Arrays.asList("txtMob=[9876543210]", "txtEmail=[neha@mail.example]", "sub_program=[MBA]",
				"sub_camp_details=[Gurgaon (Manesar)]")));

		host.tap("Submit");
		// The dialog texts come in order: title, message, then the single button label.
		assertEquals(Arrays.asList("SUBSCRIPTION", "Thank you for subscribing!", "THANK YOU"), host.dialogTexts());
		List<Element> kept = host.stub.items("Subscribe", null);
		// One submit must record exactly one call.
		assertEquals(1, kept.size());
		assertEquals("neha@mail.example", WebServiceStub.field(kept.get(0), "email"));
		assertEquals("9876543210", WebServiceStub.field(kept.get(0), "mobile"));
		assertEquals("MBA-M", WebServiceStub.field(kept.get(0), "CourseCD"));
		assertEquals("Gurgaon (Manesar)", WebServiceStub.field(kept.get(0), "Campus"));
		// Tapping the dialog's button closes the subscribe screen and returns to the Extras menu.
		host.dialog("THANK YOU");
		assertEquals(ExtraActivity.class, host.top().getClass());
	}

	@Test
	public void asksForMobileThenEmailAndCancelGoesBack() {
		host.launch();
		host.tap("Extras");
		host.tap("Subscribe");
		host.tap("Submit");
		assertEquals("Please Enter Mobile Number !!", host.newToast());
		host.type("txtMob", "9876543210");
		host.tap("Submit");
		assertEquals("Please Enter Email !!", host.newToast());
		// The missing-email check answers with a toast only: no dialog opens and no call reaches
		// the stub.
		assertNull(host.dialog());
		assertTrue(host.stub.items("Subscribe", null).isEmpty());
		// Cancel leaves the screen without submitting.
		host.tap("Cancel");
		assertEquals(ExtraActivity.class, host.top().getClass());
	}
}
