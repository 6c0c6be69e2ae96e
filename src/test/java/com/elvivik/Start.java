package com.elvivik;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app from its launcher under Robolectric, against the web-service
 * stand-in, then plays the steps given in the "steps" property (";" between them) as a user would,
 * printing each screen and saving it as target/screens/NN.png. Not part of the test run:
 * mvn -q test -Dtest=Start -Dsteps="tap:Admissions;back"
 * Steps: tap:TEXT (or tap:@id), type:ID=TEXT, menu:TITLE, dialog:TEXT, pick:ID=TEXT, js:NAME.method(ARG), back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Host host = new Host();
		try {
			host.launch();
			int n = 0;
			show(host, n++);
			for (String step : System.getProperty("steps", "").split(";")) {
				step = step.trim();
				if (step.isEmpty())
					continue;
				System.out.println("> " + step);
				int colon = step.indexOf(':');
				String verb = colon < 0 ? step : step.substring(0, colon);
				String arg = colon < 0 ? "" : step.substring(colon + 1);
				String key = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : "";
				String value = arg.substring(arg.indexOf('=') + 1);
				if (verb.equals("tap") && arg.startsWith("@"))
					host.tapId(arg.substring(1));
				else if (verb.equals("tap"))
					host.tap(arg);
				else if (verb.equals("type"))
					host.type(key, value);
				else if (verb.equals("menu"))
					host.menu(arg);
				else if (verb.equals("dialog"))
					host.dialog(arg);
				else if (verb.equals("pick"))
					host.pick(key, value);
				else if (verb.equals("js"))
					host.js(arg);
				else if (verb.equals("back"))
					host.back();
				else
					throw new IllegalArgumentException("unknown step " + step);
				show(host, n++);
			}
		} finally {
			host.close();
		}
	}

	private static void show(Host host, int n) throws Exception {
		System.out.print(host.screen());
		host.shot(new File(String.format("target/screens/%02d.png", n)));
	}
}
