/*
 * Reads one video's story segmentation from a DOM node, trims it to a clipping window, and scores
 * its story boundaries against a reference segmentation held in TruthData. The constructor loads
 * the story elements, looks up this video's analog-minus-digital offset in the align list, and
 * clips the segmentation. setTruthData must then be called, so the reference is clipped with the
 * same points and offset, before the counting methods run. Boundary matching adds the offset to
 * each submitted time and accepts a reference boundary within tolerance*100 units, filling the
 * inherited match, insertion and deletion lists.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VideoSubmission extends StoriesSegment {
	
	/**
	 * Relative directory that getVideoLength reads the length table from.
	 */
	static final String datafile = "../Data/";
	
	private Node videoNode;
	
	/**
	 * Stays null until setTruthData runs; while it is null both boundary counters print a message
	 * and return 0.
	 */
	private TruthData truth;
	
	private int numberBoundariesSub;
	
	private int numberStories; 
	
	private boolean typed;
	
	// entries: (video file name, offset)
	private Vector align;
	
	/**
	 * aAlign holds one Vector per video, [file name, TimeBase offset]; aClippingPoints is what
	 * searchClippingPoints later reads.
	 */
	public VideoSubmission(boolean aTyped, Node aVideoNode, Vector aClippingPoints, Vector aAlign) {
		
		align = aAlign;
		
		videoNode = aVideoNode;
		
		clippingPoints = aClippingPoints;
		
		typed = aTyped;
		
		// treated stays false, so the caller skips this video
		if (videoNode == null) {
			System.out.println("Each run must contain the same number of video ad the truth directory contains");
			return;
		}
		
		load();
		
		// Must be set before getAlign, because getAlign clears it when this video has no offset
		// and the check below then skips clipping.
		treated = true;	
			
		offsetAnalogMinusDigital = getAlign();
		
		if (treated)
			clippedSub = applyClippingPoints();
	} 
	
	/**
	 * Only the video node is stored; nothing is loaded, and typed, align and the clipping points
	 * keep their defaults.
	 */
	public VideoSubmission(boolean aTyped, Node aVideoNode) {
		
		videoNode = aVideoNode;
		
		} 
		
	/**
	 * Gives the reference the same clipping points and offset as this submission, so both sides
	 * are cut to the same window before boundaries are compared.
	 */
	public void setTruthData(TruthData aTruth) {
		aTruth.clippingPoints = clippingPoints;
		aTruth.offsetAnalogMinusDigital = getAlign();
		clippedRef = aTruth.applyClippingPoints();
		truth = aTruth;
		}
	
	
	/**
	 * Splits each story [begin, end, type] into the part inside the clipping window, which
	 * replaces segmentation, and the part outside, which is returned. When the offset is zero or
	 * negative, the window start is shifted to begin minus offset. For example, offset -50 and
	 * begin 1000 give a start of 1050, so story [900,1200] is kept as [1050,1200] and [900,1050]
	 * is returned as clipped.
	 */
	public Vector applyClippingPoints() {
		
		Vector selectedStories = new Vector();
		Vector clippedStories = new Vector();
		TimeBase begin, end;
		
		// clippingPoints contains 3 informations : number, begining, end
		Vector clippingPoints = searchClippingPoints();
		
		// Index 0 is the clipping number, 1 the begin and 2 the end; with no clipping points
		// nothing is trimmed and an empty list is returned.
		if (clippingPoints.size() > 0) {
			begin = (TimeBase) clippingPoints.get(1);
			end   = (TimeBase) clippingPoints.get(2);
		}
		else return clippedStories;
		
		
		lengthVideo = end;
		
		// The last story's end is overwritten with the length from the table before it is tested,
		// so the final story reaches the end of the video.
		for (int i = 0; i < getNumberOfStories(); i++) {
			
			//last story : change the end time
			if (i == (getNumberOfStories() - 1))
				addEndTime();
			
			if (offsetAnalogMinusDigital.getint() <=0) {
			
			// story lies inside the clipped part (begin shifted by the offset), ending at its end at the latest
			if ( (getBeginTimeStory(i) > (begin.getint() - offsetAnalogMinusDigital.getint()) ) && 
				 (getEndTimeStory(i) <= end.getint() ) ){
				selectedStories.add(segmentation.get(i));
			}
			
			// begin of the story is the begin of the clipping point
			else if ( ( (begin.getint() - offsetAnalogMinusDigital.getint())== getBeginTimeStory(i) ) && ( (begin.getint() - offsetAnalogMinusDigital.getint())< getEndTimeStory(i) ) ) {
				
				
				// A story starting exactly at the shifted begin is kept whole, and a zero-length
				// [begin,begin] piece is recorded as clipped.
				Vector selectedS = new Vector();
				Vector clippedS = new Vector();	
				
				selectedS.add(new TimeBase(begin.getint() - offsetAnalogMinusDigital.getint()));
				selectedS.add(new TimeBase(getEndTimeStory(i)));
				selectedS.add(getType(i));
				selectedStories.add(selectedS);
			
				TimeBase beginStory = new TimeBase(getBeginTimeStory(i));
				clippedS.add(beginStory);
				clippedS.add(beginStory);
				clippedS.add(getType(i));
				clippedStories.add(clippedS);
				}
			
			// begin of the clipping point falls inside the story
			else if ( ( (begin.getint() - offsetAnalogMinusDigital.getint())> getBeginTimeStory(i) ) && ( (begin.getint() - offsetAnalogMinusDigital.getint())< getEndTimeStory(i)) ) {
				Vector selectedS = new Vector();
				Vector clippedS = new Vector();			
				selectedS.add(new TimeBase(begin.getint() - offsetAnalogMinusDigital.getint()));
				selectedS.add(new TimeBase(getEndTimeStory(i)));
				selectedS.add(getType(i));
				selectedStories.add(selectedS);
			
				clippedS.add(new TimeBase(getBeginTimeStory(i)));
				clippedS.add(new TimeBase(begin.getint() - offsetAnalogMinusDigital.getint()));
				clippedS.add(getType(i));
				clippedStories.add(clippedS);
				}
			
			// end of the clipping point falls inside the story
			else if ( (end.getint() > getBeginTimeStory(i)) && (end.getint()< getEndTimeStory(i)) ) {
				// Only the end test is not shifted by the offset, so the story is cut at the raw
				// clipping end.
				Vector selectedS = new Vector();
				Vector clippedS = new Vector();
				
				selectedS.add(new TimeBase(getBeginTimeStory(i)));
				selectedS.add(end);
				selectedS.add(getType(i));
				selectedStories.add(selectedS);
			
				clippedS.add(end);
				clippedS.add(new TimeBase(getEndTimeStory(i)));
				clippedS.add(getType(i));
				clippedStories.add(clippedS);
			}
			
			// story outside the clipped part
			else {
				// Stories that neither fit nor cross a window edge are returned whole and dropped
				// from segmentation.
				Vector clippedS = new Vector();
				TimeBase beginClipped = new TimeBase(getBeginTimeStory(i));
				TimeBase endClipped = new TimeBase(getEndTimeStory(i));
					
				clippedS.add(beginClipped);
				clippedS.add(endClipped);
				clippedS.add(getType(i));
				clippedStories.add(clippedS);
			}
			}
			
			else {
				
				
				// story lies inside the clipped part, ending at its end at the latest
				if ( ( begin.getint() < getBeginTimeStory(i) ) &&  
					 ( end.getint() >= getEndTimeStory(i) ) ) 
						selectedStories.add(segmentation.get(i));
				
				// begin of the story is the begin of the clipping point
				else if ( ( begin.getint() == getBeginTimeStory(i) ) && ( begin.getint() < getEndTimeStory(i) ) ) {
					Vector selectedS = new Vector();
					Vector clippedS = new Vector();
					
					selectedS.add(begin);
					selectedS.add(new TimeBase(getEndTimeStory(i)));
					selectedS.add(getType(i));
					selectedStories.add(selectedS);
				
					TimeBase beginStory = new TimeBase(getBeginTimeStory(i));
					clippedS.add(beginStory);
					clippedS.add(beginStory);
					clippedS.add(getType(i));
					clippedStories.add(clippedS);
					}
				
				// begin of the clipping point falls inside the story
				else if ( ( begin.getint() > getBeginTimeStory(i) ) && ( begin.getint() < getEndTimeStory(i)) ) {
					Vector selectedS = new Vector();
					Vector clippedS = new Vector();
					
					selectedS.add(begin);
					selectedS.add(new TimeBase(getEndTimeStory(i)));
					selectedS.add(getType(i));
					selectedStories.add(selectedS);
				
					clippedS.add(new TimeBase(getBeginTimeStory(i)));
					clippedS.add(begin);
					clippedS.add(getType(i));
					clippedStories.add(clippedS);
					}
				
				// end of the clipping point falls inside the story
				else if ( (end.getint() > getBeginTimeStory(i)) && (end.getint()< getEndTimeStory(i)) ) {
					Vector selectedS = new Vector();
					Vector clippedS = new Vector();
					
					selectedS.add(new TimeBase(getBeginTimeStory(i)));
					selectedS.add(end);
					selectedS.add(getType(i));
					selectedStories.add(selectedS);
					
					clippedS.add(end);
					clippedS.add(new TimeBase(getEndTimeStory(i)));
					clippedS.add(getType(i));
					clippedStories.add(clippedS);
				}
				
				// story outside the clipped part
				else {
					Vector clippedS = new Vector();
					TimeBase beginClipped = new TimeBase(getBeginTimeStory(i));
					TimeBase endClipped = new TimeBase(getEndTimeStory(i));
					
					clippedS.add(beginClipped);
					clippedS.add(endClipped);
					clippedS.add(getType(i));
					clippedStories.add(clippedS);
				}
			}
		}
		
		// The unclipped list is kept so later code can still reach the full segmentation.
		segmentationBeforeClipping = segmentation;
		segmentation = selectedStories;
		
		return clippedStories;
	}
	
	/**
	 * Scans the tab-separated table, with the file name in column 0 and the length in column 1.
	 * The last matching line wins; with no match, or on any read or parse error, the length is 0.
	 */
	public TimeBase getVideoLength() {
		TimeBase lengthVideo = new TimeBase(0);
		try (FileInputStream fis=new FileInputStream(new File(datafile + "lengthTableTestCollection" + ".txt"))) {
			InputStreamReader ipsr=new InputStreamReader(fis);
			LineNumberReader br=new LineNumberReader(ipsr);
			String line;
			while ((line = br.readLine()) != null) {
				
				String[] lines = line.split("\t");
				
				if (lines[0].equals(getVideoFileName())) {
					lengthVideo = new TimeBase(lines[1], "length");
				}
			}
		} 	
		catch (Exception e) { 
				System.out.println("error");
			  	e.printStackTrace();
			  }
		return lengthVideo;
		}
	
		/**
		 * Rewrites index 1, the end time, of the last story in place.
		 */
		public void addEndTime() {
			Vector story = (Vector) segmentation.get(getNumberOfStories()-1);
			story.setElementAt(getVideoLength(), 1);
			segmentation.setElementAt(story, getNumberOfStories()-1);
		}
	
		public boolean getTyped() {
			return typed;
		}
		
		public String getVideoFileName() {
			return videoNode.getAttributes().getNamedItem("src").getNodeValue();
		}
		
		/*
		<story bTime="9"/>
	  	<story bTime="200" />
	  	....
	  	<story bTime="1784" />
	  	<story bTime="1967" />
		*/
		
		// loads the node data to segmentation
		public void load() {
	
			TimeBase previousTimeBase = null;
			
			String type;
			
			NodeList nodeStories = videoNode.getChildNodes();
			int numberOfStories = 0;
			
			// Walks the children from last to first, so previousTimeBase holds the bTime of the
			// story that follows in document order, and is null for the last story.
			for (int i = nodeStories.getLength() - 1; i > - 1; i--) {
				if ( (nodeStories.item(i).getNodeType() == Node.ELEMENT_NODE) &&
					 (nodeStories.item(i).getNodeName().equals("story"))	) {
				NamedNodeMap attributes = nodeStories.item(i).getAttributes();
				String time = attributes.getNamedItem("bTime").getNodeValue();
				
				if (getTyped()) {
					type = attributes.getNamedItem("type").getNodeValue(); 
				}
				else {
					type = "";
				}
				
				// A story that is child 0 of the node gets time 0 instead of its bTime, and
				// previousTimeBase is not updated because it is the final pass.
				if (i==0) {
					TimeBase timeBase = new TimeBase(0);
					addOneStory(timeBase, previousTimeBase, type);
				}
				else {
					TimeBase timeBase = new TimeBase(time, "submission");
					addOneStory(timeBase, previousTimeBase, type);
					previousTimeBase = timeBase;
				}
				numberOfStories++;
				}
			}
			// The stories were added in reverse order, so the list is passed to
			// invertStoriesSegment once all are read.
			segmentation = invertStoriesSegment(segmentation);
		}
		
		/**
		 * Counts submitted boundaries that lie within tolerance*100 of a reference boundary after
		 * adding the offset. For example, tolerance 5, boundary 12000 and offset -200 give 11800,
		 * which matches reference 12250 because 11800 lies in [11750,12750]. Boundaries at the
		 * clipping begin or end are neither counted nor reported.
		 */
		public int getNbDetectedBoundaries(int tolerance) {
			
			Vector clippingPoints = new Vector();
			TimeBase beginTimeClipping, endTimeClipping; 
			
			// get the begin and end time of the selected part of the video
			clippingPoints = searchClippingPoints();
			// Needs at least three clipping entries, or these calls throw.
			beginTimeClipping = (TimeBase) clippingPoints.get(1); 
			endTimeClipping = (TimeBase) clippingPoints.get(2);
			
			int nbBoundariesDetected = 0;
			
			if (truth != null) {
				
				for (int i = 1; i < getNumberOfBoundaries()+1; i++) {
					
					// check if the boundary detected is on one of the ends of the selected segment
					boolean foundBoundaryClipping = (getTimeOfBoundary(i) == beginTimeClipping.getint()) || (getTimeOfBoundary(i) == endTimeClipping.getint()) ? true : false;
					
					boolean boundaryDetected = false;
					
					if (!foundBoundaryClipping) {
						for (int k = 1; k < truth.getNumberOfBoundaries()+1; k++) {
							
							// check if it is one of the clipping boundaries
							boolean foundBoundaryClippingTruth = (truth.getTimeOfBoundary(k) == beginTimeClipping.getint()) || (truth.getTimeOfBoundary(k) == endTimeClipping.getint()) ? true : false;
							
							// checks whether or not there is a boundary in the truth that is near to the one in the submission
							boolean isOneBoundary = (getTimeOfBoundary(i) + getAlign().getint() >= (truth.getTimeOfBoundary(k) - tolerance*100)) && 
													(getTimeOfBoundary(i) + getAlign().getint() <= (truth.getTimeOfBoundary(k) + tolerance*100)) ? true : false;
														
							// A nearby reference boundary that is itself a clipping end does not
							// count, and the search goes on to the next reference boundary.
							if ( isOneBoundary ) 	{
								if (!foundBoundaryClippingTruth) {
									nbBoundariesDetected++;

									// The last boundary is counted but never written to match or
									// insertion; boundary i is labelled with the type of story
									// i-1.
									if(i!=getNumberOfBoundaries()) {
										Vector boundary = new Vector();
										boundary.add((new TimeBase(getTimeOfBoundary(i))).toString());
										boundary.add(getType(i-1));
										match.add(boundary);		
									}

									boundaryDetected = true;
									break;
								}
							}
							boundaryDetected = false;
						}
					}
					// Each unmatched boundary that is neither last nor at a clipping end is
					// recorded as an insertion, as a time string plus a type.
					if ( (i!=getNumberOfBoundaries()) && (!boundaryDetected) && (!foundBoundaryClipping) ){
						Vector boundary = new Vector();
						boundary.add((new TimeBase(getTimeOfBoundary(i))).toString());
						boundary.add(getType(i-1));
						insertion.add(boundary);
					}
				} return nbBoundariesDetected;
			}
			System.out.println("The truth dada was not set for this video file");
			return nbBoundariesDetected;
		}
			
		
		/**
		 * Mirrors getNbDetectedBoundaries from the reference side: each reference boundary not at
		 * a clipping end counts if a submitted boundary, shifted by the offset, lies within
		 * tolerance*100 of it and is not itself a clipping end.
		 */
		public int getNumbersOfReferenceBoundariesDetectedOneFile(int tolerance) {
			
			int nbBoundariesDetected = 0;
			
			Vector clippingPoints = new Vector();
			TimeBase beginTimeClipping, endTimeClipping; 
			
			// get the begin and end time of the selected part of the video
			clippingPoints = searchClippingPoints();
			beginTimeClipping = (TimeBase) clippingPoints.get(1); 
			endTimeClipping = (TimeBase) clippingPoints.get(2);
		
			
			if (truth != null){
				
				for (int i=1; i < truth.getNumberOfBoundaries()+1;i++) {
				
					// check if the reference boundary is on one of the ends of the selected segment
						boolean foundBoundaryClipping = (truth.getTimeOfBoundary(i) == beginTimeClipping.getint()) || (truth.getTimeOfBoundary(i) == endTimeClipping.getint()) ? true : false;
						boolean boundaryDetected = false;
						
					if (!foundBoundaryClipping) {
						for (int j=1; j < getNumberOfBoundaries()+1;j++) {
							
							// check if the boundary detected is on one of the ends of the selected segment
							boolean foundBoundaryClippingSub = (getTimeOfBoundary(j) == beginTimeClipping.getint()) || (getTimeOfBoundary(j) == endTimeClipping.getint()) ? true : false;
							if ( (truth.getTimeOfBoundary(i) >= 
									(getTimeOfBoundary(j) + getAlign().getint() - tolerance * 100)) && 
									(truth.getTimeOfBoundary(i) <= 
									(getTimeOfBoundary(j) + getAlign().getint() + tolerance * 100)) ) {
								
								if (!foundBoundaryClippingSub) {
									nbBoundariesDetected++;
									boundaryDetected = true;
									break;
								}
							}
						}
					}
					// Missed reference boundaries go to deletion as TimeBase objects, not strings
					// as in insertion, and the last reference boundary is never listed.
					if ( (i!=truth.getNumberOfBoundaries()) && (!boundaryDetected) && (!foundBoundaryClipping) ) {
						Vector boundary = new Vector();
						boundary.add((new TimeBase(truth.getTimeOfBoundary(i))));
						boundary.add(truth.getType(i-1));
						deletion.add(boundary);
					}
				} return nbBoundariesDetected;
			}
			System.out.println("The truth dada was not set for this video file");
			return nbBoundariesDetected;
		}
		
		/**
		 * Returns 0 for untyped runs; otherwise Fusion compares this submission with truth, so
		 * truth should be set first.
		 */
		public int getTotalTimeIdentifiedOf(String aType) {
		
		int timeOfIdentified = 0;
		
		if (getTyped()) {
			Fusion fusion = new Fusion(this,truth);
			timeOfIdentified = fusion.getLengthOfCommunStory(aType).getint();
			// Indices 0, 1 and 2 of the distribution fill the match, no-match and missing type
			// lists.
			Vector list[] = fusion.getOutputDistribution();
			matchType = list[0];
			nomatchType = list[1];
			missingType = list[2];
		}
		return timeOfIdentified;
		}
		
		/**
		 * A linear search of align in which the first entry whose file name equals this video's
		 * src attribute gives the offset.
		 */
		public TimeBase getAlign() {
			TimeBase offset = new TimeBase(0);
			boolean elementFound = false;
			for (int i = 0; i < align.size(); i++) {
				Vector alignVector = (Vector) align.get(i);
				String videoToModify = (String) alignVector.get(0);
				if (videoToModify.equals(getVideoFileName())) {
					offset = (TimeBase) alignVector.get(1);
					elementFound = true;
					break;
				}
			}
			// No entry marks the video as untreated and returns null, so callers reading the
			// offset must check treated first.
			if (!elementFound) {
				System.out.println("offset not found for the video : " + getVideoFileName() + ".This video won't be treated");
				treated = false;
				offset = null;
			}
			return offset;
			
		}
}
