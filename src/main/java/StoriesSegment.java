import java.util.Vector;

/**
 * A video's stories in time order, each a Vector [TimeBase begin, TimeBase end, String type],
 * with what the scoring of one video keeps beside them.
 */
public abstract class StoriesSegment {

	Vector segmentation = new Vector();

	Vector segmentationBeforeClipping;

	// the whole clipping table, entries: (video file name, begin, end)
	Vector clippingPoints;

	TimeBase offsetAnalogMinusDigital;

	TimeBase lengthVideo;

	boolean treated;

	Vector clippedSub;

	Vector clippedRef;

	Vector matchType;

	Vector nomatchType;

	Vector missingType;

	Vector match = new Vector();

	Vector insertion = new Vector();

	Vector deletion = new Vector();

	public abstract String getVideoFileName();

	public abstract TimeBase getAlign();

	public void addOneStory(TimeBase begin, TimeBase end, String type) {
		Vector story = new Vector();
		story.add(begin);
		story.add(end);
		story.add(type);
		segmentation.add(story);
	}

	public int getNumberOfStories() {
		return segmentation.size();
	}

	public int getBeginTimeStory(int i) {
		return ((TimeBase) ((Vector) segmentation.get(i)).get(0)).getint();
	}

	public int getEndTimeStory(int i) {
		return ((TimeBase) ((Vector) segmentation.get(i)).get(1)).getint();
	}

	public String getType(int i) {
		return (String) ((Vector) segmentation.get(i)).get(2);
	}

	/**
	 * One boundary at the begin of each story and one at the end of the last story.
	 */
	public int getNumberOfBoundaries() {
		return getNumberOfStories() + 1;
	}

	// boundaries are counted from 1: boundary i is the begin of story i-1
	public int getTimeOfBoundary(int i) {
		if (i > getNumberOfStories()) {
			return getEndTimeStory(getNumberOfStories() - 1);
		}
		return getBeginTimeStory(i - 1);
	}

	/**
	 * The clipping entry of this video, or an empty vector when the table has none.
	 */
	public Vector searchClippingPoints() {
		for (int i = 0; i < clippingPoints.size(); i++) {
			Vector entry = (Vector) clippingPoints.get(i);
			if (entry.get(0).equals(getVideoFileName())) {
				return entry;
			}
		}
		return new Vector();
	}

	public Vector invertStoriesSegment(Vector stories) {
		Vector ret = new Vector();
		for (int i = stories.size() - 1; i > -1; i--) {
			ret.add(stories.get(i));
		}
		return ret;
	}
}
