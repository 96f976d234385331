/*
 * Scores story segmentation runs against a reference collection and prints the results. It loads
 * one TruthData per file of the truth folder and reads the clipping and alignment tables once.
 * Then, for every submission file in args and every run in it, it builds a VideoSubmission per
 * video index and attaches a copy of the reference with the same video name. It asks that video
 * for boundary counts within 5 s and pools them into the run's recall and precision; typed runs
 * also sum the time identified as news and misc.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * The program's start: scores each run of every submission file given against the collection
 * under ../Data/.
 */
public class Evaluation {

	public static void main(String[] args) throws Exception {

		// one reference per file of the truth folder, found later by its video name
		File[] truthFiles = new File(VideoSubmission.datafile + "truth").listFiles();
		Vector truths = new Vector();
		for (int i = 0; i < truthFiles.length; i++) {
			truths.add(new TruthData(truthFiles[i]));
		}
		// Clipping entries come out as [name, begin, end]; alignment entries carry signed offsets
		// read in the alignment format.
		Vector clippingPoints = readTable("clippingPoints.txt", "submission");
		Vector align = readTable("alignment.txt", "alignment");

		for (int f = 0; f < args.length; f++) {
			Submission sub = new Submission(new File(args[f]));
			Vector runs = sub.getRun();
			for (int r = 0; r < runs.size(); r++) {
				Node run = (Node) runs.get(r);
				boolean typed = sub.getTyped(run);
				System.out.println("run " + sub.getSysId(run) + " priority " + sub.getPriority(run)
						+ " typed " + typed);
				int detected = 0, deleted = 0, matched = 0, inserted = 0, news = 0, misc = 0;

				for (int v = 0; v < truths.size(); v++) {
					VideoSubmission video = new VideoSubmission(typed, sub.getVideo(v, run),
							clippingPoints, align);
					// A video the constructor marks untreated, such as one without an alignment
					// offset, prints nothing and adds nothing to the totals.
					if (!video.treated) {
						continue;
					}
					// each run clips its own copy of the reference
					for (int t = 0; t < truths.size(); t++) {
						TruthData truth = (TruthData) truths.get(t);
						if (video.getVideoFileName().equals(truth.getVideoFileName())) {
							// setTruthData clips the object it is given, as ReadingTest shows, so
							// without the clone the shared reference would stay cut to the first
							// run's window.
							video.setTruthData((TruthData) truth.clone());
						}
					}
					// Unmatched boundaries land in insertion and deletion, which give the "of"
					// totals: 2 matched and 1 insertion print as 2 of 3.
					int m = video.getNbDetectedBoundaries(5);
					int d = video.getNumbersOfReferenceBoundariesDetectedOneFile(5);
					System.out.println("video " + video.getVideoFileName());
					System.out.println("reference boundaries detected " + d + " of "
							+ (d + video.deletion.size()));
					System.out.println("submission boundaries matched " + m + " of "
							+ (m + video.insertion.size()));
					detected += d;
					deleted += video.deletion.size();
					matched += m;
					inserted += video.insertion.size();
					if (typed) {
						int newsTime = video.getTotalTimeIdentifiedOf("news");
						int miscTime = video.getTotalTimeIdentifiedOf("misc");
						System.out.println("news identified " + new TimeBase(newsTime)
								+ " misc identified " + new TimeBase(miscTime));
						news += newsTime;
						misc += miscTime;
					}
					System.out.println("match " + video.match);
					System.out.println("insertion " + video.insertion);
					System.out.println("deletion " + video.deletion);
					if (typed) {
						System.out.println("matchType " + video.matchType);
						System.out.println("nomatchType " + video.nomatchType);
						System.out.println("missingType " + video.missingType);
					}
				}

				// Counts are pooled over all treated videos rather than per-video rates being
				// averaged; 4 detected and 1 deleted give 0.8.
				System.out.println("total recall " + (double) detected / (detected + deleted)
						+ " precision " + (double) matched / (matched + inserted));
				if (typed) {
					System.out.println("total news identified " + new TimeBase(news)
							+ " misc identified " + new TimeBase(misc));
				}
			}
		}
	}

	/**
	 * Reads "name<TAB>time[<TAB>time]" lines of the collection into entries [name, TimeBase...].
	 */
	static Vector readTable(String name, String format) throws Exception {
		// Each line is split on tabs, and the first field stays a string. Each later field is
		// parsed in the given format, so "v.mpg<TAB>12.5" read as "submission" gives [v.mpg,
		// 1250].
		Vector table = new Vector();
		LineNumberReader lnr = new LineNumberReader(new InputStreamReader(new FileInputStream(
				VideoSubmission.datafile + name)));
		String line;
		while ((line = lnr.readLine()) != null) {
			String[] fields = line.split("\t");
			Vector entry = new Vector();
			entry.add(fields[0]);
			for (int i = 1; i < fields.length; i++) {
				entry.add(new TimeBase(fields[i], format));
			}
			table.add(entry);
		}
		lnr.close();
		return table;
	}
}
