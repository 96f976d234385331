/*
 * Checks the pieces the scores rest on against the sample collection: reading a submission's runs
 * and videos, reading a reference, and clipping by a window and by the alignment offset. It also
 * covers parsing each time format and the inclusive 5-second boundary tolerance. Times compared as
 * ints are hundredths of a second.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;
import org.w3c.dom.Node;

/**
 * Reading a submission and a reference of the sample collection, clipping them, and the rules
 * that the scores rest on.
 */
public class ReadingTest {

	private static final String CHA = "20260101_CHA.mpg";

	/**
	 * Builds a clipping table with one entry [name, begin, end], the shape readTable gives for the
	 * clipping file, so a test can choose its own window; 500 and 16200 mean 5 s and 162 s.
	 */
	private static Vector window(String name, int begin, int end) {
		Vector entry = new Vector();
		entry.add(name);
		entry.add(new TimeBase(begin));
		entry.add(new TimeBase(end));
		Vector table = new Vector();
		table.add(entry);
		return table;
	}

	@Test
	public void readsASubmission() throws Exception {
		Submission sub = new Submission(new File("../Data/sampleSubmission.xml"));
		Vector runs = sub.getRun();
		assertEquals(2, runs.size());
		Node run = (Node) runs.get(1);
		assertEquals("sampleUntyped", sub.getSysId(run));
		assertEquals(2, sub.getPriority(run));
		assertEquals(false, sub.getTyped(run));
		assertEquals(3, sub.getNumberOfVideo(run));

		// a window wider than the video keeps every story, the last ending at the video's length
		run = (Node) runs.get(0);
		// Video 0 of the typed run is clipped by a 0 to 1000 s window wider than the video, so all
		// five stories survive.
		VideoSubmission video = new VideoSubmission(sub.getTyped(run), sub.getVideo(0, run),
				window(CHA, 0, 100000), Evaluation.readTable("alignment.txt", "alignment"));
		assertEquals(CHA, video.getVideoFileName());
		assertEquals(5, video.getNumberOfStories());
		assertEquals(6950, video.getBeginTimeStory(3));
		assertEquals("misc", video.getType(2));
		assertEquals(24000, video.getEndTimeStory(4));
		// Boundary 6 lies past the five stories, so getTimeOfBoundary returns the end of story 4,
		// 240 s.
		assertEquals(24000, video.getTimeOfBoundary(6));
	}

	@Test
	public void readsAReference() {
		TruthData truth = new TruthData(new File("../Data/truth/20260102_CHB.sgm"));
		// The reference is named by its video, ending in .mpg although it was read from a .sgm
		// file.
		assertEquals("20260102_CHB.mpg", truth.getVideoFileName());
		assertEquals(4, truth.getNumberOfStories());
		assertEquals(0, truth.getBeginTimeStory(0));
		assertEquals(1050, truth.getEndTimeStory(0));
		assertEquals("misc", truth.getType(0));
		assertEquals(6000, truth.getBeginTimeStory(2));
		assertEquals(18000, truth.getEndTimeStory(3));
		assertEquals("news", truth.getType(3));
	}

	@Test
	public void clipsBothSidesWithTheAlignment() throws Exception {
		Submission sub = new Submission(new File("../Data/sampleSubmission.xml"));
		Node run = (Node) sub.getRun().get(0);
		VideoSubmission video = new VideoSubmission(true, sub.getVideo(2, run),
				Evaluation.readTable("clippingPoints.txt", "submission"),
				Evaluation.readTable("alignment.txt", "alignment"));
		video.setTruthData((TruthData) new TruthData(new File("../Data/truth/20260102_CHB.sgm")).clone());
		// -150 is the -1.5 s alignment offset, and 1000 is the 10 s window begin for this video.
		assertEquals(-150, video.getAlign().getint());
		assertEquals(1000, ((TimeBase) video.searchClippingPoints().get(1)).getint());
		// the submission's window begins 1.5 s later, in its own time
		assertEquals(3, video.getNumberOfStories());
		// The window's 10 s minus the -1.5 s offset gives 11.5 s in the submission's time, the
		// first story's begin.
		assertEquals(1150, video.getBeginTimeStory(0));
		assertEquals(17000, video.getEndTimeStory(2));
		assertEquals("[[0.00, 11.50, misc], [11.50, 11.50, news], [170.00, 180.00, news]]", video.clippedSub.toString());
		assertEquals("[[0.00, 10.00, misc], [170.00, 180.00, news]]", video.clippedRef.toString());
	}

	@Test
	public void keepsAStoryEndingAtTheWindowEnd() throws Exception {
		Submission sub = new Submission(new File("../Data/sampleSubmission.xml"));
		Node run = (Node) sub.getRun().get(0);
		Vector align = Evaluation.readTable("alignment.txt", "alignment");
		// This window ends at 162 s, exactly on a story boundary, and the story ending there is
		// kept with no empty story after it.
		VideoSubmission video = new VideoSubmission(true, sub.getVideo(0, run), window(CHA, 500, 16200), align);
		assertEquals("[[5.00, 33.00, news], [33.00, 69.50, misc], [69.50, 162.00, news]]", video.segmentation.toString());
		video = new VideoSubmission(true, sub.getVideo(0, run), window(CHA, 500, 7050), align);
		TruthData truth = new TruthData(new File("../Data/truth/20260101_CHA.sgm"));
		// No clone is made here, so the passed reference itself is clipped to 5 to 70.5 s, and its
		// second story ends exactly at the window end.
		video.setTruthData(truth);
		assertEquals("[[5.00, 30.00, news], [30.00, 70.50, misc]]", truth.segmentation.toString());
	}

	@Test
	public void readsTimesOfEveryFormat() {
		// src_sgm reads h:m:s with fractional seconds, so 1 h 2 min 3.45 s gives 372345.
		// submission and alignment read signed plain seconds. length "01:30:500" gives 90.5 s, its
		// last field counting thousandths.
		assertEquals(372345, new TimeBase("01:02:03.45", "src_sgm").getint());
		assertEquals(350, new TimeBase("00:00:03.5", "src_sgm").getint());
		assertEquals(1250, new TimeBase("12.5", "submission").getint());
		assertEquals(1200, new TimeBase("12", "submission").getint());
		assertEquals(9050, new TimeBase("01:30:500", "length").getint());
		assertEquals(-50, new TimeBase("-0.5", "alignment").getint());
		assertEquals(-200, new TimeBase("-2", "alignment").getint());
	}

	@Test
	public void matchesBoundariesUpToExactlyTheTolerance() throws Exception {
		File file = File.createTempFile("tolerance", ".xml");
		file.deleteOnExit();
		// One untyped run with boundaries at 0, 35 and 75.51 s is written to a temporary file, so
		// it sits just at and just over the tolerance from the reference's 30 s and 70.5 s.
		Files.writeString(file.toPath(), "<r><storySegmentationRunResult sysId=\"t\" priority=\"1\" typed=\"no\">"
				+ "<fileResult src=\"" + CHA + "\"><story bTime=\"0\"/><story bTime=\"35\"/>"
				+ "<story bTime=\"75.51\"/></fileResult></storySegmentationRunResult></r>");
		Submission sub = new Submission(file);
		Node run = (Node) sub.getRun().get(0);
		VideoSubmission video = new VideoSubmission(false, sub.getVideo(0, run), window(CHA, 500, 23000),
				Evaluation.readTable("alignment.txt", "alignment"));
		video.setTruthData(new TruthData(new File("../Data/truth/20260101_CHA.sgm")));
		// 35 s is 5 s from 30 s; 75.51 s is 5.01 s from 70.5 s
		assertEquals(1, video.getNbDetectedBoundaries(5));
		assertEquals("[[75.51, ]]", video.insertion.toString());
		// The reference's 30 s counts as detected through 35 s, while 70.5 s has no submission
		// boundary within reach and goes to deletion.
		assertEquals(1, video.getNumbersOfReferenceBoundariesDetectedOneFile(5));
		assertEquals("[[70.50, news]]", video.deletion.toString());
	}
}
