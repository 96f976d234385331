import java.util.Vector;

/**
 * Compares the story types of a submission's video with its reference; submission times are
 * moved into the reference's time base by the submission's alignment offset.
 */
public class Fusion {

	private StoriesSegment sub;

	private StoriesSegment ref;

	private int align;

	public Fusion(StoriesSegment sub, StoriesSegment ref) {
		this.sub = sub;
		this.ref = ref;
		align = sub.getAlign().getint();
	}

	/**
	 * The time during which a submission story of type aType overlaps a reference story of the
	 * same type.
	 */
	public TimeBase getLengthOfCommunStory(String aType) {
		int length = 0;
		Vector match = getOutputDistribution()[0];
		for (int i = 0; i < match.size(); i++) {
			Vector part = (Vector) match.get(i);
			if (part.get(2).equals(aType)) {
				length += ((TimeBase) part.get(1)).getint() - ((TimeBase) part.get(0)).getint();
			}
		}
		return new TimeBase(length);
	}

	/**
	 * Splits the reference's time into match, no match and missing parts, each entry
	 * [begin, end, reference type].
	 */
	public Vector[] getOutputDistribution() {
		Vector list[] = { new Vector(), new Vector(), new Vector() };
		for (int r = 0; r < ref.getNumberOfStories(); r++) {
			int covered = ref.getBeginTimeStory(r);
			for (int s = 0; s < sub.getNumberOfStories(); s++) {
				int begin = Math.max(ref.getBeginTimeStory(r), sub.getBeginTimeStory(s) + align);
				int end = Math.min(ref.getEndTimeStory(r), sub.getEndTimeStory(s) + align);
				if (end > begin) {
					if (begin > covered) {
						addPart(list[2], covered, begin, ref.getType(r));
					}
					addPart(list[ref.getType(r).equals(sub.getType(s)) ? 0 : 1], begin, end, ref.getType(r));
					covered = Math.max(covered, end);
				}
			}
			if (ref.getEndTimeStory(r) > covered) {
				addPart(list[2], covered, ref.getEndTimeStory(r), ref.getType(r));
			}
		}
		return list;
	}

	private void addPart(Vector list, int begin, int end, String type) {
		Vector part = new Vector();
		part.add(new TimeBase(begin));
		part.add(new TimeBase(end));
		part.add(type);
		list.add(part);
	}
}
