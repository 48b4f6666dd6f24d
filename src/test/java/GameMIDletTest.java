/*
 * Starts MicroEmulator's headless host in a separate JVM on the test classpath, lets it run for up
 * to eight seconds, kills it, and then scans the merged output log. The size line shows the canvas
 * came up at 176x220, and the text "Exception" or "Error" anywhere in the log fails the test.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The MIDlet starts in MicroEmulator's headless host and plays its rounds without an error.
 */
public class GameMIDletTest {
	@Test
	public void startsInMicroEmulatorAndPlaysWithoutAnError() throws Exception {
		File log = File.createTempFile("midlet", ".log");
		log.deleteOnExit();
		Process host = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), "org.microemu.app.Headless", "GameMIDlet")
				.redirectErrorStream(true).redirectOutput(log).start();
		// waitFor returns early if the host exits; in either case the host is then destroyed.
		host.waitFor(8, TimeUnit.SECONDS);
		host.destroy();
		String output = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		assertTrue(output, output.contains("fullCanvasSize: 176x220"));
		assertFalse(output, output.contains("Exception") || output.contains("Error"));
	}
}
