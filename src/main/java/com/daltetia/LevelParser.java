/*
 * Collects level definitions during a SAX parse. A levels element starts a new list, and each
 * level element becomes a LevelInfo2 added in document order. Only start tags are handled, so all
 * the data comes from attributes. getLevels returns null until a levels element has been seen.
 */
package com.daltetia;

import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class LevelParser extends DefaultHandler {

    private LinkedList levels;

    public LinkedList getLevels() {
        return levels;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
    }

    @Override
    public void startDocument() {
    }

    @Override
    public void startElement(String uri,
            String localName, String qName, Attributes attributes) throws SAXException {

        String eName = localName; // element name
        // Without namespace processing the local name can be empty, so the qualified name is used
        // instead.
        if (eName.length() == 0) {
            eName = qName;  // Namespace-unaware
        }

        // Matching ignores case and surrounding spaces, so LEVEL and level both match.
        eName = eName.toLowerCase().trim();

        if (eName.equals("levels")) {
            // A second levels element replaces the list and drops any levels read before it.
            levels = new LinkedList();
        } else if (eName.equals("level")) {
            String id = attributes.getValue("id");
            String bg = attributes.getValue("bg");
            String row = attributes.getValue("row");
            String col = attributes.getValue("col");
            String tip = attributes.getValue("help");
            String img = attributes.getValue("image");
            String time = attributes.getValue("time");
            String star2 = attributes.getValue("star2");
            String star3 = attributes.getValue("star3");
            String star4 = attributes.getValue("star4");
            String star5 = attributes.getValue("star5");

            // A level outside a levels element, or one missing any of its eleven attributes, stops
            // the parse with a SAXException.
            if (levels == null || id == null || bg == null ||
                    tip == null || row == null || col == null || img == null
                    || time == null || star2 == null || star3 == null
                    || star4 == null || star5 == null) {
                throw new SAXException();
            }

            // Integer.valueOf throws NumberFormatException for non-numeric text, and that
            // exception is not wrapped in a SAXException.
            LevelInfo2 level = new LevelInfo2(Integer.valueOf(id));

            level.setRows(Integer.valueOf(row));
            level.setColumns(Integer.valueOf(col));
            level.setHints(Integer.valueOf(tip));
            // The image attribute sets the number of piece kinds.
            level.setPieceKinds(Integer.valueOf(img));
            level.setBgName(bg);
            level.setSeconds(Integer.valueOf(time));
            // Thresholds are added from star2 to star5, so the first entry is the two-star score.
            level.addThreshold(Integer.valueOf(star2));
            level.addThreshold(Integer.valueOf(star3));
            level.addThreshold(Integer.valueOf(star4));
            level.addThreshold(Integer.valueOf(star5));
            levels.addLast(level);
        }
    }
}
