/*
 * Logs in as asha, opens Fees and checks the bill list. It then moves to receipts and back through
 * the buttons at the top of each screen.
 */
package com.zenvavel.fees;

import static org.junit.Assert.assertEquals;

import com.elvivik.Host;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Fees: the student's bills due and, a button away, the receipts of what was paid. */
@RunWith(RobolectricTestRunner.class)
public class FeesActivityTest {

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
	public void billsAndReceiptsOfTheStudent() {
		host.logIn("asha", "asha123");
		host.tap("Fees");
		// After the name and two buttons, each bill takes four texts: semester, bill number, date
		// and amount.
		assertEquals(Arrays.asList("Asha Verma", "Fee Bills", "Receipts", "3", "FB-3-1001-T", "2026-01-31", "75000", "3", "FB-3-1001-H",
				"2026-02-15", "32000"), host.texts().subList(0, 11));

		host.tap("Receipts");
		assertEquals(FeesRecieptActivity.class, host.top().getClass());
		// Receipt rows vary in length: the DD receipt carries a number, 504211, while the Online
		// one has none.
		assertEquals(Arrays.asList("Asha Verma", "Fee Bills", "2", "RC-24117", "75000", "DD", "State Bank of India", "504211", "2025-07-18",
				"1", "RC-19802", "72000", "Online", "HDFC Bank", "2025-01-20"), host.texts().subList(0, 15));

		host.tap("Fee Bills");
		assertEquals(FeesActivity.class, host.top().getClass());
		// Index 4 is the first bill number again, which shows the bill list was rebuilt.
		assertEquals("FB-3-1001-T", host.texts().get(4));
	}
}
