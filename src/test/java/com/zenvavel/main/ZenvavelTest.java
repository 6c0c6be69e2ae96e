/*
 * Checks the portal login reached from the home screen by tapping Zenvavel. The tests cover a
 * wrong and a right student password, empty fields refused with a toast, remember me refilling
 * both fields after logout, and a staff login handing the staff screen its user number and name. A
 * guest login asks for contacts once and then goes straight to the grid.
 */
package com.zenvavel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elvivik.Host;
import com.elvivik.R;
import com.zenvavel.teacher.TeacherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The portal login from the home: students, staff, guests, remember me. */
@RunWith(RobolectricTestRunner.class)
public class ZenvavelTest {

	private Host host;

	@Before
	public void start() {
		host = new Host();
		host.launch();
		// Every test starts on the login screen, not logged in, unlike tests that call logIn
		// directly.
		host.tap("Zenvavel");
	}

	@After
	public void stop() {
		host.close();
	}

	/**
	 * Types into the two login fields by their view ids; the login still needs a tap.
	 */
	private void fill(String user, String password) {
		host.type("login_user_name", user);
		host.type("user_password", password);
	}

	@Test
	public void studentLogsInWithTheRightPasswordOnly() {
		// A password that belongs to another user is refused, so the pair is checked together.
		fill("ravi", "asha123");
		host.tap("Login");
		assertEquals(Zenvavel.class, host.top().getClass());
		assertEquals("Invalid User Name or Password !!!", host.newToast());

		fill("ravi", "ravi123");
		host.tap("Login");
		assertEquals(Grid.class, host.top().getClass());
		assertEquals("Ravi Kumar", host.texts().get(0));
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyRequest() {
		// Both refusals come as toasts and leave the login screen on top, so no request is needed
		// to reject them.
		fill("", "asha123");
		host.tap("Login");
		assertEquals("Please Enter User Name !!", host.newToast());
		fill("asha", "");
		host.tap("Login");
		assertEquals("Please Enter Password !!", host.newToast());
		assertEquals(Zenvavel.class, host.top().getClass());
	}

	@Test
	public void rememberMeRefillsTheLoginAfterLogout() {
		fill("asha", "asha123");
		host.tap("Remember Me");
		host.tap("Login");
		host.tap("Logout");
		assertEquals("Logout Successfully !!", host.newToast());
		assertEquals(Zenvavel.class, host.top().getClass());
		// After logout the two fields are expected back with the remembered values, listed as
		// id=[value].
		assertTrue(host.texts().contains("login_user_name=[asha]"));
		assertTrue(host.texts().contains("user_password=[asha123]"));
	}

	/** The staff screen's layout belongs to the staff screens' issue: this checks what the login hands it. */
	@Test
	public void staffLoginOpensTheStaffScreen() throws Exception {
		fill("meena", "meena123");
		// The click is made directly and the started activity is only peeked at, so the staff
		// screen itself is never built.
		host.top().findViewById(R.id.login_button).performClick();
		Intent next = null;
		// Polls up to 500 times 10 ms, about five seconds, idling the main looper each round until
		// the click's work has started an activity.
		for (int k = 0; k < 500 && next == null; k++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(TeacherActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2001", next.getStringExtra("UserGenNo"));
		assertEquals("Dr. Meena Rao", next.getStringExtra("UserName"));
	}

	@Test
	public void guestGivesContactsOnceThenLogsInAsGuest() {
		host.tap("Guest Login");
		// Five digits are refused even with an email given, as the toast asks for ten.
		host.type("mob_no_edit", "98100");
		host.type("email_id_edit", "guest@mail.example");
		host.dialog("OK");
		assertEquals("Please enter a valid 10 digit Mobile No and Email Id", host.newToast());
		assertEquals(Zenvavel.class, host.top().getClass());

		host.tap("Guest Login");
		// Only the mobile is typed on this second try.
		host.type("mob_no_edit", "9810012345");
		host.dialog("OK");
		assertEquals(Grid.class, host.top().getClass());
		assertEquals("Guest", host.texts().get(0));

		host.tap("Logout");
		// After logout the guest login no longer asks for contacts and opens the grid at once.
		host.tap("Guest Login");
		assertEquals(Grid.class, host.top().getClass());
	}
}
