/*
 * Parses an XML file into a DOM tree and reads submission data from it. getRun collects the
 * storySegmentationRunResult children of the root element, getVideo and getNumberOfVideo walk the
 * fileResult children of one such run, and getTyped, getSysId and getPriority read attributes of a
 * given node. The parsed root is held in sub and every run lookup starts from it, so the
 * constructor must have parsed the file successfully before getRun is called.
 */
import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Submission {

	private final int numberOfRuns=10;

	private Document doc;

	private Node sub;

	private Node currentRun;

	private Node currentVideo;

	private Vector listTruth;

	public Submission(File fileS) {

		try {

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			// external entities and DTDs are never fetched while parsing
			dbFactory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			dbFactory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			dbFactory.setFeature(
					"http://apache.org/xml/features/nonvalidating/load-external-dtd",
					false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			// If parsing fails the exception is printed and doc and sub stay null, so getRoot then
			// returns null.
			doc = dBuilder.parse(fileS);
			sub = doc.getDocumentElement();

		} catch (Exception e) {
			System.out.println("error");
			e.printStackTrace();
		}

	}

	public Node getRoot() {

		return sub;
	}

	/**
	 * Returns true only for typed="yes"; any other value returns false, and a message is printed
	 * unless the value is "no". A node without a typed attribute makes getNamedItem return null,
	 * and the call then throws.
	 */
	public boolean getTyped(Node currentR) {

		NamedNodeMap attributes = currentR.getAttributes();
		Node type = attributes.getNamedItem("typed");
		boolean flag = false;
		if (type.getNodeValue().equals("yes")) {
			flag = true;
		} else if (type.getNodeValue().equals("no")) {
			flag = false;
		} else {
			System.out
					.println("Error XML not correct the typed attribute must be yes or no");
		}
		return flag;
	}

	public String getSysId(Node currentR) {
		NamedNodeMap attributes = currentR.getAttributes();
		Node sysId = attributes.getNamedItem("sysId");
		return sysId.getNodeValue();
	}

	public int getPriority(Node currentR) {
		NamedNodeMap attributes = currentR.getAttributes();
		Node pr = attributes.getNamedItem("priority");
		// The attribute is parsed as a decimal integer; a non-numeric value throws
		// NumberFormatException.
		return ((new Integer(pr.getNodeValue())).intValue());
	}

	

	// This method returns all the storySegmentationRunResult elements under
	// the root; the returned vector is empty if nothing was found
	public Vector getRun() {
		int i;
		Vector listRun = new Vector();
		if (sub.getNodeType() == Node.ELEMENT_NODE) {
			NodeList listC = sub.getChildNodes();

			for (i = 0; i < listC.getLength(); i++) {
				if (listC.item(i).getNodeType() == Node.ELEMENT_NODE) {
					if ((listC.item(i).getNodeName())
							.equals("storySegmentationRunResult")) {
						NamedNodeMap attributes = listC.item(i).getAttributes();
						Node pr = attributes.getNamedItem("priority");
						(new Integer(pr.getNodeValue())).intValue();

						listRun.add(listC.item(i));

					}
				}
			}
		}
		if (listRun == null) {
			System.out.println("No Runs found");
			return null;
		} else {
			return listRun;
		}

	}


	/**
	 * Nvideo is a zero-based index over the fileResult element children only; other nodes are
	 * skipped and not counted. For example, Nvideo 1 returns the second fileResult, and null is
	 * returned when the run has fewer than Nvideo+1 of them.
	 */
	public Node getVideo(int Nvideo, Node cRun) { //el primero es cero

		int counter = 0;
		Node ret = null;

		NodeList listC = cRun.getChildNodes();
		int l = listC.getLength();
		for (int i = 0; i < l; i++) {
			if (listC.item(i).getNodeType() == Node.ELEMENT_NODE) {
				if ((listC.item(i).getNodeName()).equals("fileResult")) {
					if (counter == Nvideo) {
						ret = listC.item(i);
						break;
					} else {
						counter++;
					}
				}
			}
		}

		return ret;

	}

	// counts the fileResult elements, as getVideo does
	public int getNumberOfVideo(Node cRun) {

		int counter = 0;
		NodeList listC = cRun.getChildNodes();
		for (int i = 0; i < listC.getLength(); i++) {
			if ((listC.item(i).getNodeType() == Node.ELEMENT_NODE)
					&& (listC.item(i).getNodeName()).equals("fileResult")) {
				counter++;
			}
		}
		return counter;
	}

}
