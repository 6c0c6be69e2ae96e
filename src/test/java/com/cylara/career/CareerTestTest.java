/*
 * Starts each test on the registration screen of the career test, reached from the launch screen.
 * answer taps one choice per question, switching to the second tab first for a B answer. The tests
 * check the personality type and disciplines that result, what the stub records, and that a
 * missing name blocks the start.
 */
package com.cylara.career;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylara.programs.GraduateProgDetailsActivity;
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

/** The career test from the home: registration, four questions, the result and its disciplines. */
@RunWith(RobolectricTestRunner.class)
public class CareerTestTest {

	private Host host;

	@Before
	public void start() {
		host = new Host();
		host.launch();
		host.tap("Career Test");
		host.tap("Take the Test");
	}

	@After
	public void stop() {
		host.close();
	}

	@Test
	public void registersAnswersAndOpensASuitedDiscipline() {
		host.type("ct_persone_name", "Asha Verma");
		host.type("ct_person_email", "asha@example.com");
		host.pick("ct_person_type", "School Student");
		host.tap("Start Test");
		assertTrue(host.texts().containsAll(Arrays.asList("1 of 4: Where do you get your energy?", "From being with people")));
		answer("A", "A", "A", "A");
		assertTrue(host.texts().containsAll(Arrays.asList("ESTJ (Outgoing, Practical, Logical, Organised)", "Engineering", "Management")));
		String result = host.screen();
		assertTrue(result, result.contains("Energised by people") && result.contains("Operations"));
		Element kept = host.stub.items("CareerTestInsert", null).get(0);
		// The recorded call holds the name, a PassVal of 0000 and the type code; four A answers
		// give ESTJ.
		assertEquals("Asha Verma 0000 ESTJ", WebServiceStub.field(kept, "name") + " " + WebServiceStub.field(kept, "PassVal") + " "
				+ WebServiceStub.field(kept, "YourPersonalityType"));
		host.tap("Engineering");
		assertEquals(GraduateProgDetailsActivity.class, host.top().getClass());
		// Tapping a discipline on the result screen opens the program list for that discipline.
		assertTrue(host.texts().containsAll(Arrays.asList("B.Tech Computer Science", "B.Tech Mechanical")));
	}

	@Test
	public void needsANameAndCountsEveryAnswer() {
		host.tap("Start Test");
		assertEquals("Please Enter Your Name !!", host.newToast());
		assertEquals(CareerTestActivity1.class, host.top().getClass());
		host.type("ct_persone_name", "Ravi Kumar");
		host.tap("Start Test");
		// Three B answers followed by an A give INFJ, whose disciplines include Management but not
		// Engineering.
		answer("B", "B", "B", "A");
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("INFJ (Reflective, Imaginative, Caring, Organised)", "Management")));
		assertFalse(texts.contains("Engineering"));
	}

	private void answer(String... picks) {
		for (String pick : picks) {
			// Choice B sits under tab2, so that tab must be selected before its Select button can
			// be tapped.
			if (pick.equals("B"))
				host.tap("tab2");
			host.tap("Select " + pick);
		}
	}
}
