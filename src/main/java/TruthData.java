/*
 * Reads a reference segmentation from a line-oriented tagged text file into the inherited
 * segmentation, then can cut those stories to a clipping window. The constructor opens the file
 * and calls load once. load takes the file name from the first DOCNO line and the type from
 * DOCTYPE lines, and for each END_TIME it adds a story running from the latest DATE_TIME to that
 * END_TIME, both measured from the first DATE_TIME. applyClippingPoints later replaces
 * segmentation with the part inside the window and returns the cut-off parts.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Vector;

public class TruthData extends StoriesSegment {

	private LineNumberReader lnr;

	private int nLine = 0;

	private String nameFile;

	private int numberBoundaries = 0;

	/**
	 * Holds the time of the first DATE_TIME line; every story time is stored as its distance from
	 * it, so a story starting at that line starts at zero.
	 */
	private TimeBase offset;

	public TruthData() {

	}

	public TruthData(File fileS) {

		try {

			FileInputStream fis = new FileInputStream(fileS);
			InputStreamReader isr = new InputStreamReader(fis);
			lnr = new LineNumberReader(isr);
			// load must run before the stream is closed, since it reads through lnr; if opening
			// fails the error is printed and no stories are added.
			this.load();
			fis.close();

		} catch (Exception e) {
			System.out.println("error");
			e.printStackTrace();
		}

	}

	public TimeBase getOffset() {
		return offset;
	}

	public void load() {
		String line;
		boolean flag = false;
		String type = "";
		int counterDT = 0;
		TimeBase actualDT = new TimeBase(0);
		offset = new TimeBase(0);
		TimeBase time = new TimeBase(0);

		// after an error the reading goes on with the next line
		while (true) {
			try {
				while ((line = lnr.readLine()) != null) {
					
					if (line.startsWith("<DOCNO>") && flag == false) {
						nameFile = getFileName(line);
						flag = true;
					}
					if (line.startsWith("<DOCTYPE>")) {
						type = getType(line); // misc or news
					}
					if (line.startsWith("<DATE_TIME>")) {
						actualDT = getTime(line);
						if (counterDT == 0) {
							// Only the first DATE_TIME becomes offset; later ones only move
							// actualDT.
							offset = actualDT;
						}
						counterDT++;
					}
					if (line.startsWith("<END_TIME>")) {
						time = getTime(line);
						// Example: a first DATE_TIME of 10:00:00.00 sets offset to 3600000
						// centiseconds; a later DATE_TIME of 10:01:30.50 and an END_TIME of
						// 10:02:00.00 then add a story from 9050 to 12000. getDifferenceBetween
						// gives the absolute distance. Each story takes the type of the most
						// recent DOCTYPE line, or an empty string if none came before.
						addOneStory(actualDT.getDifferenceBetween(offset), time
								.getDifferenceBetween(offset), type);
						numberBoundaries++;

					}

					nLine++;

				}
				return;

			} catch (Exception e) {
				System.out.println("error in loading the Reference :"
						+ getVideoFileName());
				e.printStackTrace();
			}
		}

	}

	public TimeBase getAlign() { // no aligment in the reference
		return new TimeBase(0);
	}

	
	
/**
 * Each story vector is copied, but Vector.clone is shallow, so the TimeBase objects inside are
 * shared. clippingPoints, offsetAnalogMinusDigital and offset are shared with this object too,
 * while numberBoundaries and the reader are not copied.
 */
public Object clone() {
		
		TruthData ret=new TruthData();
        // clones the segmentation		
		Enumeration enumSeg = segmentation.elements();
		while (enumSeg.hasMoreElements()) { // enumerates each story
			Vector file = (Vector) enumSeg.nextElement();
			Vector fileClone = (Vector) file.clone();
			ret.segmentation.add(fileClone);
		}
		ret.clippingPoints = this.clippingPoints;
		ret.offsetAnalogMinusDigital = this.offsetAnalogMinusDigital;
		
		ret.nameFile=(this.nameFile);
		ret.offset=this.offset;
		return (ret);
	}


	public Vector applyClippingPoints() {
		TimeBase st;
		TimeBase ed;
		Vector segmentationCutted=new Vector();
		Vector clippedStories=new Vector();
		Vector clippingPoints;

		clippingPoints=searchClippingPoints();
		// segmentation is replaced rather than changed at the end, so this reference keeps the
		// stories as they were before clipping.
		this.segmentationBeforeClipping=this.segmentation;
				if (clippingPoints.size()>0){
					// Indexes 1 and 2 of the found clipping points are read as the window start st
					// and end ed.
					st=(TimeBase)clippingPoints.get(1);
					ed=(TimeBase)clippingPoints.get(2);
					this.lengthVideo=ed;
		// Each story is a vector of begin, end and type and falls into the first matching case.
		// With st 1000, ed 5000 and no offset, a story from 500 to 2000 keeps 1000 to 2000 and
		// returns 500 to 1000, while one from 4000 to 6000 keeps 4000 to 5000 and returns 5000 to
		// 6000. A story matching no case is dropped from both vectors.
		for (int i=0;i<this.getNumberOfStories();i++){
			if (i==getNumberOfStories()-1){ //just for debugging and see what you have in the last story i put this if
				
			}
			
			if (this.offsetAnalogMinusDigital.getint()<=0){
				if (this.getBeginTimeStory(i)>st.getint() && this.getEndTimeStory(i)<=ed.getint() && this.getEndTimeStory(i)>st.getint() ){
					//in this case this segmentation is accepted as no Cut is needed
					// 1st if st<begin<end<=ed
					segmentationCutted.add(this.segmentation.get(i));
				}else if (st.getint()==this.getBeginTimeStory(i) && st.getint()<this.getEndTimeStory(i)){
					// 2nd if begin=st<end so the story is kept from st to end
					Vector v=new Vector();
					Vector v2=new Vector();
					v.add(st);
					v.add(new TimeBase(this.getEndTimeStory(i)));
					v.add(this.getType(i));
					segmentationCutted.add(v);
					TimeBase beginStory=new TimeBase(this.getBeginTimeStory(i));
					v2.add(beginStory);
					v2.add(beginStory);
					v2.add(this.getType(i));
					clippedStories.add(v2);
					
				}else if (st.getint()>this.getBeginTimeStory(i) && st.getint()<this.getEndTimeStory(i)){
					// 3rd if the st>begin and strictly < end
					Vector v=new Vector();
					Vector v2=new Vector();
					v.add(st);
					v.add(new TimeBase(this.getEndTimeStory(i)));
					v.add(this.getType(i));
					segmentationCutted.add(v);
					v2.add(new TimeBase(this.getBeginTimeStory(i)));
					v2.add(st);
					v2.add(this.getType(i));
					clippedStories.add(v2);
				} else if (ed.getint()>this.getBeginTimeStory(i) && ed.getint()<this.getEndTimeStory(i)){
					// 4th if the the ed<end and strictly > begin
					Vector v=new Vector();
					Vector v2=new Vector();
					v.add(new TimeBase(this.getBeginTimeStory(i)));
					v.add(ed);
					v.add(this.getType(i));
					segmentationCutted.add(v);
					TimeBase endStory=new TimeBase(this.getEndTimeStory(i));
					v2.add(ed);
					v2.add(endStory);
					v2.add(this.getType(i));
					clippedStories.add(v2);
				}else if ( (this.getBeginTimeStory(i)<=st.getint() && this.getEndTimeStory(i)<=st.getint()) || (this.getBeginTimeStory(i)>=ed.getint() && this.getEndTimeStory(i)>=ed.getint())){
					//5th if begin<end<=st or ed<=begin<end so is discarded
					Vector v=new Vector();
					TimeBase beginClipped=new TimeBase(this.getBeginTimeStory(i));
					TimeBase endClipped=new TimeBase(this.getEndTimeStory(i));
					v.add(beginClipped);
					v.add(endClipped);
					v.add(this.getType(i));
					clippedStories.add(v);
				}
            // 6th no more after that 
				
			}else{// offsetAnalogMinusDigital > 0
				// With a positive offset the window start moves to st plus
				// offsetAnalogMinusDigital; for example, st 1000 and offset 200 give 1200, while
				// ed stays as it is.
				if (this.getBeginTimeStory(i)>st.getint()+this.offsetAnalogMinusDigital.getint() && this.getEndTimeStory(i)<=ed.getint() ){
					//in this case this segmentation is accepted as no Cut is needed
					// 1st if st+offset<begin<end<=ed
					segmentationCutted.add(this.segmentation.get(i));
				}else if (st.getint()+this.offsetAnalogMinusDigital.getint()==this.getBeginTimeStory(i) && st.getint()+this.offsetAnalogMinusDigital.getint()<this.getEndTimeStory(i)){
					// 2nd if begin=st<end so the story is kept from st to end
					Vector v=new Vector();
					Vector v2=new Vector();
					v.add(st.add(this.offsetAnalogMinusDigital));
					v.add(new TimeBase(this.getEndTimeStory(i)));
					v.add(this.getType(i));
					segmentationCutted.add(v);
					TimeBase beginStory=new TimeBase(this.getBeginTimeStory(i));
					v2.add(beginStory);
					v2.add(beginStory);
					v2.add(this.getType(i));
					clippedStories.add(v2);
				}else if (st.getint()+this.offsetAnalogMinusDigital.getint()>this.getBeginTimeStory(i) && st.getint()+this.offsetAnalogMinusDigital.getint()<this.getEndTimeStory(i)){
					// 3rd if the st>begin and strictly < end
					Vector v=new Vector();
					Vector v2=new Vector();
					v.add(st.add(this.offsetAnalogMinusDigital));
					v.add(new TimeBase(this.getEndTimeStory(i)));
					v.add(this.getType(i));
					segmentationCutted.add(v);
					v2.add(new TimeBase(this.getBeginTimeStory(i)));
					v2.add(st.add(this.offsetAnalogMinusDigital));
					v2.add(this.getType(i));
					clippedStories.add(v2);
				} else if (ed.getint()>this.getBeginTimeStory(i) && ed.getint()<this.getEndTimeStory(i)){
					// 4th if the the ed<end and strictly > begin
					Vector v=new Vector();
					Vector v2=new Vector();
					v.add(new TimeBase(this.getBeginTimeStory(i)));
					v.add(ed);
					v.add(this.getType(i));
					segmentationCutted.add(v);
					TimeBase endStory=new TimeBase(this.getEndTimeStory(i));
					v2.add(ed);
					v2.add(endStory);
					v2.add(this.getType(i));
					clippedStories.add(v2);
				}else if ( (this.getBeginTimeStory(i)<=st.getint()+this.offsetAnalogMinusDigital.getint() && this.getEndTimeStory(i)<=st.getint()+this.offsetAnalogMinusDigital.getint()) || (this.getBeginTimeStory(i)>=ed.getint() && this.getEndTimeStory(i)>=ed.getint())){
					//5th if begin<end<=st+offset or ed<=begin<end so is discarded
					Vector v=new Vector();
					TimeBase beginClipped=new TimeBase(this.getBeginTimeStory(i));
					TimeBase endClipped=new TimeBase(this.getEndTimeStory(i));
					v.add(beginClipped);
					v.add(endClipped);
					v.add(this.getType(i));
					clippedStories.add(v);
				}
            // 6th no more after that 
		}
		}
				
		// Only the kept stories remain in segmentation, lengthVideo is now ed, and callers get the
		// clipped pieces.
		this.segmentation=segmentationCutted;
		return clippedStories;
		
				}else{
			return clippedStories;// clippedStories is empty here
		}
	}

	public String getFileName(String line) {
		// Takes characters 8 to 10 and 11 to 18 of the DOCNO line and joins them in swapped order,
		// so if those were ABC and 12345678 the name is 12345678_ABC.mpg. A shorter line throws,
		// and load reports the error.
		String dd = line.substring(11, 19);
		String cc = line.substring(8, 11);
		return dd.concat("_").concat(cc).concat(".mpg");
	}

	public void addEndTime() {

	}



	public String getVideoFileName() {
		return nameFile;
	}

	public String getType(String line) {
		// Cuts off the 9-character opening tag and the 10-character closing tag; anything not
		// starting with upper-case MISC counts as news.
		line=line.substring(9, line.length()-10).trim();

		if (line.startsWith("MISC")){
			return "misc";
		}else{
			return "news";
		}
	}

	public TimeBase getTime(String line) {
		// The third token of the line, split on single spaces, is read as an hh:mi:ss.cc time.
		String[] t = line.split(" ");
		TimeBase ret = new TimeBase(t[2], "src_sgm");

		return ret;
	}

}
