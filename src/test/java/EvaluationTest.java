import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the program's start on the sample collection and reads what it prints.
 */
public class EvaluationTest {

	private static String out;

	@BeforeClass
	public static void score() throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try {
			Evaluation.main(new String[] { "../Data/sampleSubmission.xml" });
		} finally {
			System.setOut(stdout);
		}
		out = buffer.toString();
	}

	private static void assertPrinted(String lines) {
		assertTrue("missing:\n" + lines + "\nin:\n" + out, out.contains(lines));
	}

	@Test
	public void printsEachRunAndItsTotals() {
		assertPrinted("run sampleTyped priority 1 typed true\n");
		assertPrinted("total recall 0.8 precision 0.6666666666666666\n"
				+ "total news identified 196.00 misc identified 74.50\n"
				+ "run sampleUntyped priority 2 typed false\n");
		assertTrue(out.endsWith("total recall 0.6 precision 0.5\n"));
	}

	@Test
	public void scoresBoundariesWithinFiveSeconds() {
		// 33 s is 3 s from the reference's 30 s; 162 s is far from every reference boundary
		assertPrinted("video 20260101_CHA.mpg\n"
				+ "reference boundaries detected 2 of 2\n"
				+ "submission boundaries matched 2 of 3\n");
		assertPrinted("match [[33.00, misc], [69.50, news]]\n"
				+ "insertion [[162.00, misc]]\n"
				+ "deletion []\n");
		// untyped run: 28 s matches 30 s, 70.5 s is missed
		assertPrinted("match [[28.00, ]]\n"
				+ "insertion [[110.00, ], [200.00, ]]\n"
				+ "deletion [[70.50, news]]\n");
	}

	@Test
	public void scoresStoryTypesOfATypedRun() {
		assertPrinted("news identified 116.50 misc identified 36.50\n");
		assertPrinted("matchType [[5.00, 30.00, news], [33.00, 69.50, misc], [70.50, 162.00, news]]\n"
				+ "nomatchType [[30.00, 33.00, misc], [69.50, 70.50, misc], [162.00, 230.00, news]]\n"
				+ "missingType []\n");
		// the second video is aligned by -1.5 s, and its last 1.5 s are covered by no story
		assertPrinted("news identified 79.50 misc identified 38.00\n");
		assertPrinted("matchType [[10.50, 60.00, news], [62.00, 100.00, misc], [138.50, 168.50, news]]\n"
				+ "nomatchType [[10.00, 10.50, misc], [60.00, 62.00, misc], [100.00, 138.50, news]]\n"
				+ "missingType [[168.50, 170.00, news]]\n");
	}

	@Test
	public void skipsAVideoWithoutAlignmentAndScoresTheRest() {
		assertPrinted("offset not found for the video : 20260103_CHC.mpg.This video won't be treated\n"
				+ "video 20260102_CHB.mpg\n"
				+ "reference boundaries detected 2 of 3\n");
		assertTrue(!out.contains("video 20260103_CHC.mpg"));
	}
}
