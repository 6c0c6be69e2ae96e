package com.zenvavel.direc;

import static org.junit.Assert.assertEquals;

import com.elvivik.Host;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Telephone directory: the staff's numbers under their departments, in order. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryActivityTest {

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
	public void contactsAreGroupedUnderTheirDepartmentsInOrder() {
		host.logIn("asha", "asha123");
		host.tap("Directory");
		// Listed Library, Accounts, Examination, Accounts: shown sorted, each department's people together.
		assertEquals(Arrays.asList("Asha Verma", "Accounts", "Ms. Priya Nair", "9810022002", "0120-4392201", "Mr. Vikas Jain", "9810044004",
				"0120-4392202", "Examination", "Dr. Alok Mishra", "9810033003", "0120-4392301"), host.texts().subList(0, 12));
	}
}
