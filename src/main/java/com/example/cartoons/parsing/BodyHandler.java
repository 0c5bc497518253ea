/*
 * A SAX handler that builds ParseBody objects from nested bodies, body, fixture, polygon and
 * vertex elements. Each start of a container element creates the object and a fresh list for its
 * children. Each end attaches that child list to the object and appends the object to its parent's
 * list. Vertex coordinates come from the x and y attributes, not from element text, and tag names
 * match ignoring case.
 */
package com.example.cartoons.parsing;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BodyHandler extends DefaultHandler {
    public static final String VERTEX="vertex";
    public static final String POLYGON="polygon";
    public static final String FIXTURE="fixture";
    public static final String BODY="body";
    public static final String BODIES="bodies";

    private ArrayList<ParseBody> bodyList;
    /**
     * This is public and replaced at each body start, so it refers to the last body begun.
     */
    public ParseBody currentBody;
    private Fixture currentFixture;
    private Polygon currentPolygon;
    private Vertex currentVertex;

    private StringBuilder builder;
    private ArrayList<Fixture> fixtureList;
    private ArrayList<Polygon> polygonList;
    private ArrayList<Vertex> vertexList;


    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        builder=new StringBuilder();
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException
    {
        super.characters(ch, start, length);
        builder.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        super.endElement(uri, localName, qName);
        if(localName.equalsIgnoreCase(VERTEX)){
            this.vertexList.add(currentVertex);
        }else if(localName.equalsIgnoreCase(POLYGON)) {
            this.currentPolygon.setVertex(vertexList);
            this.polygonList.add(currentPolygon);
        }else if(localName.equalsIgnoreCase(FIXTURE)) {
            this.currentFixture.setPolygons(polygonList);
            this.fixtureList.add(currentFixture);
        }else if(localName.equalsIgnoreCase(BODY)) {
            currentBody.setFixtures(fixtureList);
            bodyList.add(currentBody);
        }
        // Reset after every end so that text never carries across elements.
        builder.setLength(0);
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase(BODIES)){
            // A new bodies element discards the bodies gathered earlier, so only the last bodies
            // element's results survive.
            this.bodyList = new ArrayList<ParseBody>();
        }else if(localName.equalsIgnoreCase(BODY)){
            // The fixture list is created before any fixture of this body opens, and it is handed
            // to the body at its end.
            this.fixtureList = new ArrayList<Fixture>();
            currentBody = new ParseBody();
            // A missing name attribute gives null, and the trim call then throws.
            currentBody.setName(attributes.getValue("name").trim());
        }else if(localName.equalsIgnoreCase(FIXTURE)) {
            this.currentFixture = new Fixture();
            this.polygonList = new ArrayList<Polygon>();
        }else if(localName.equalsIgnoreCase(POLYGON)) {
            this.currentPolygon = new Polygon();
            this.vertexList = new ArrayList<Vertex>();
        }else if(localName.equalsIgnoreCase(VERTEX)) {
            this.currentVertex = new Vertex();
            // For example, x=" 1.5 " becomes 1.5f; a missing attribute or non-numeric text throws,
            // which ends the parse.
            currentVertex.setX(Float.parseFloat(attributes.getValue("x").trim()));
            currentVertex.setY(Float.parseFloat(attributes.getValue("y").trim()));
        }
    }

    /**
     * Returns null until a bodies element has started, and otherwise returns the handler's own
     * list rather than a copy.
     */
    public ArrayList<ParseBody> getBodyList(){
        return this.bodyList;
    }
}
