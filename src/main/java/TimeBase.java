/**
 * A time value in hundredths of a second; alignment differences can make it negative.
 */
public class TimeBase {
	public int centisecond;

	public TimeBase() {
		this.centisecond = 0;
	}

	/**
	 * The value is stored as centiseconds without conversion.
	 */
	public TimeBase(int centisecond) {
		this.centisecond = centisecond;
	}

	public TimeBase(String time, String format) {
		String[] tempString;
		String[] seconds;
		Integer hh, mm, ss, cc;
		int cs = 0;

		if (format.equals("src_sgm")) { // a source file (*.sgm)
            // hh:mi:ss.cc   ==> hh   value between     0 and   99
			//                   mi                     00      59  
			//                   ss                     00      59
			//                    cc 0,100,350,900, ....

			tempString = time.trim().split(":");
			seconds = tempString[2].trim().split("\\.");
            
			// a single-digit fraction is read as tenths, a longer one as centiseconds
  
			hh = new Integer(tempString[0]);
			mm = new Integer(tempString[1]);
			ss = new Integer(seconds[0]);
			cc = new Integer(seconds[1]);

			// "01:02:03.45" gives 360000 + 12000 + 300 + 45 = 372345, and "00:00:03.5" gives 350;
			// a time with no fraction throws.
			if (seconds[1].length() > 1) {
				cs = hh.intValue() * 3600 * 100 + mm.intValue() * 60 * 100
						+ ss.intValue() * 100 + cc.intValue();
			} else {
				cs = hh.intValue() * 3600 * 100 + mm.intValue() * 60 * 100
						+ ss.intValue() * 100 + cc.intValue() * 10;

			}

		} else if (format.equals("submission")) {
            // ss.cc ==>  
			//  ss   value between     0 and   .... (maximum length of the vide
			//                   
			//  cc 0,100,350,900, ....

			tempString = time.trim().split("\\.");
			// "12.34" gives 1234, "12.5" gives 1250 and "12" gives 1200.
			ss = new Integer(tempString[0]);
			if (tempString.length > 1) {// there are segmentations that not contain centieconds in the submission so is needed to check for that

				

				if (tempString[1].length() > 1) {
					cc = new Integer(tempString[1]);
					cs = ss.intValue() * 100 + cc.intValue();
				} else {
					cc = new Integer(tempString[1]);
					cs = ss.intValue() * 100 + cc.intValue() * 10;
				}

			} else {
				cs=ss.intValue()*100;
			}
		} else if (format.equals("length")) {
		      // mi:ss:mmm     ==> mi   minutes
			//                   ss   seconds
			//                   mmm  milliseconds

			tempString = time.trim().split(":");
			mm = new Integer(tempString[0]);
			ss = new Integer(tempString[1]);
			cc = new Integer(tempString[2]);
			// "01:30:500" gives 6000 + 3000 + 50 = 9050; the milliseconds are cut down to whole
			// centiseconds.
			cs = mm.intValue() * 60 * 100 + ss.intValue() * 100 + cc.intValue() / 10 /* because to allow 0.100*/;

		} else if (format.equals("alignment")) {
            // ss.cc ==>  
			//  ss   value between     0 and   .... (maximum length of the vide
			//                   
			//  cc 0,100,350,900, ....
			
			tempString = time.trim().split("\\.");
			if (!time.startsWith("-")) { // the align difference is not negative

			    ss = new Integer(tempString[0]);
				if (tempString.length > 1) {// there are segmentations that not containcentieconds in the submission so  need to check for that

					if (tempString[1].length() > 1) {
						cc = new Integer(tempString[1]);
						cs = ss.intValue() * 100 + cc.intValue();
					} else {
						cc = new Integer(tempString[1]);
						cs = ss.intValue() * 100 + cc.intValue() * 10;
					}
				} else {
					cs=ss.intValue()*100;
				}
			} else {// the align difference is  negative
			
				// The sign is stripped before parsing and applied to the total, so "-0.5" gives
				// -50; parsing "-0" as the seconds would lose the sign.
				ss = new Integer(tempString[0].substring(1));
				if (tempString.length > 1) {// there are segmentations that not contain centieconds in the submission so  need to check for that

					if (tempString[1].length() > 1) {
						cc = new Integer(tempString[1]);
						cs = -1 * (ss.intValue() * 100 + cc.intValue());
					} else {
						cc = new Integer(tempString[1]);
						cs = -1 * (ss.intValue() * 100 + cc.intValue() * 10);
					}
				} else {
					cs = -1*ss.intValue() * 100;
				}
			}

		} else {
			// With an unknown format the value stays 0.
			System.out
					.println("Error wrong type in the TimeBase creation");

		}
		this.centisecond = cs;
	}

	public int getint() {
		return this.centisecond;
	}

	/**
	 * Prints seconds and a two-digit fraction with the sign in front: -1234 gives "-12.34" and 5
	 * gives "0.05".
	 */
	public String toString() {
		int abscnt;
		Integer sec;
		Integer cc;

		abscnt = Math.abs(this.centisecond);
		sec = new Integer(abscnt / 100);
		cc = new Integer(abscnt % 100);
		String sxx = sec.toString();
		String mxx = cc.toString();
		String out;

		if (cc.intValue() < 10) {
			out = sxx.concat(".").concat("0").concat(mxx);
		} else {
			out = sxx.concat(".").concat(mxx);
		}

		if (this.centisecond < 0) {
			return "-".concat(out);
		} else {

			return out;
		}

	}

	/**
	 * 372345 gives "1:2:3.45" and -372345 gives "-1:2:3.45"; only the fraction is zero-padded.
	 */
	public String toHHMMssString() {
		int abscnt;
		Integer hms;
		Integer cc;
		Integer resid1;
		Integer resid2;
		Integer hh;
		Integer mi;
		Integer ss;

		abscnt = Math.abs(this.centisecond);

		hms = new Integer(abscnt / 100);
		cc = new Integer(abscnt % 100);
		hh = new Integer(hms.intValue() / 3600);
		resid1 = new Integer(hms.intValue() - hh.intValue() * 3600);
		mi = new Integer(resid1.intValue() / 60);
		resid2 = new Integer(resid1.intValue() % 60);
		ss = new Integer(resid2.intValue());
		String sxx = ss.toString();
		String mxx = cc.toString();
		String mi1 = mi.toString();
		String hh1 = hh.toString();
		String out;

		if (cc.intValue() < 10) {
			out = hh1.concat(":").concat(mi1).concat(":").concat(sxx).concat(
					".").concat("0").concat(mxx);
		} else {
			out = hh1.concat(":").concat(mi1).concat(":").concat(sxx).concat(
					".").concat(mxx);
		}
		if (this.centisecond < 0) {
			out = "-".concat(out);
		}
		return out;
	}

	public TimeBase getDifferenceBetween(TimeBase b) { // always return a
														// psotive TimeBase
		// b greater than this or this greater than b
		int ti = this.getint();
		int tb = b.getint();
		// 300 and 1250 give 950 in either order.
		if (tb > ti) {
			return new TimeBase(tb - ti);
		} else {
			return new TimeBase(ti - tb);
		}

	}

	public TimeBase add(TimeBase b) {
		int ti = this.getint();
		int tb = b.getint();
		return new TimeBase(ti + tb);
	}
}
