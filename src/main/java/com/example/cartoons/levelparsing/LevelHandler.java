/*
 * A SAX handler that turns level XML into a list of Level objects, each carrying its CompleteShape
 * entries. A level start creates a fresh Level and shape list, and a completeShape start creates a
 * fresh shape. Each property element's end copies the trimmed collected text into the current
 * shape. Closing completeShape appends the shape to the current list, and closing level attaches
 * that list and appends the level.
 */
package com.example.cartoons.levelparsing;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LevelHandler extends DefaultHandler{
    private ArrayList<Level> levelList;
    private Level currentLevel;

    private ArrayList<CompleteShape> completeShapeList;
    private CompleteShape currentCompleteShape;

    private static final String XPROP="xprop";
    private static final String YPROP="yprop";
    private static final String ID="ID";
    private static final String MOVABLE="movable";
    private static final String FLIP="flip";
    private static final String ANGLE="angle";
    private static final String DISTANCE="distance";

    private static final String COMPLETESHAPE="completeShape";
    private static final String LEVEL="level";

    private StringBuilder builder;

    /**
     * Null until startDocument has run; after that it holds the levels in document order.
     */
    public ArrayList<Level> getLevelList() {
        return levelList;
    }


    public void characters(char[] ch, int start, int length)
            throws SAXException
    {
        super.characters(ch, start, length);
        // SAX may deliver one element's text in several chunks, so the chunks are appended here
        // and read only at the element's end.
        builder.append(ch, start, length);
    }


    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        builder=new StringBuilder();
        levelList=new ArrayList<Level>();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Matching uses localName and is case-sensitive, so the parser must report local names, as
        // it does when namespace processing is on.
        if(localName.equals(LEVEL)) {
            currentLevel=new Level();
            completeShapeList=new ArrayList<CompleteShape>();
        }
        else if(localName.equals(COMPLETESHAPE)){
            currentCompleteShape=new CompleteShape();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        super.endElement(uri, localName, qName);
        if(localName.equals(XPROP)){
            // For example, <xprop> 12 </xprop> leaves " 12 " in the builder, which is stored as
            // "12".
            currentCompleteShape.setXprop(builder.toString().trim());
        }
        else if (localName.equals(YPROP)){
            currentCompleteShape.setYprop(builder.toString().trim());
        }
        else if(localName.equals(ID)){
            currentCompleteShape.setID(builder.toString().trim());
        }
        else if(localName.equals(MOVABLE)){
            currentCompleteShape.setMovable(builder.toString().trim());
        }
        else if(localName.equals(FLIP)){
            currentCompleteShape.setFlip(builder.toString().trim());
        }
        else if(localName.equals(ANGLE)){
            currentCompleteShape.setAngle(builder.toString().trim());
        }
        else if(localName.equals(DISTANCE)){
            currentCompleteShape.setDistance(builder.toString().trim());
        }
        else if (localName.equals(COMPLETESHAPE)){
           completeShapeList.add(currentCompleteShape);
        }
        else if(localName.equals(LEVEL)){
            currentLevel.setCompleteShapeList(completeShapeList);
            levelList.add(currentLevel);
        }
        // Clearing after every end, including level and shape ends, keeps whitespace between
        // elements out of the next property's text.
        builder.setLength(0);
    }

}
