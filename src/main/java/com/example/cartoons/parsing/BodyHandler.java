package com.example.cartoons.parsing;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for nested bodies/body/fixture/polygon/vertex elements. Tag names are compared
 * ignoring case.
 */
public class BodyHandler extends DefaultHandler {
    public static final String Vertex="vertex";
    public static final String Polygon="polygon";
    public static final String Fixture="fixture";
    public static final String Body="body";
    public static final String Bodies="bodies";

    /**
     * Stays null until a bodies element starts. A body outside bodies makes endElement throw.
     */
    private ArrayList<ParseBody> bodyList;
    public ParseBody dBody;
    private Fixture dFixture;
    private Polygon dPolygon;
    private Vertex dVertex;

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
        if(localName.equalsIgnoreCase(Vertex)){
            this.vertexList.add(dVertex);
        }else if(localName.equalsIgnoreCase(Polygon)) {
            // The vertex list is handed over as is, not copied. startElement replaces it on the
            // next polygon, so each polygon keeps its own list.
            this.dPolygon.setVertex(vertexList);
            this.polygonList.add(dPolygon);
        }else if(localName.equalsIgnoreCase(Fixture)) {
            this.dFixture.setPolygons(polygonList);
            this.fixtureList.add(dFixture);
        }else if(localName.equalsIgnoreCase(Body)) {
            // Fixtures collected since this body's start tag. A fixture outside any body would
            // throw because fixtureList is null.
            dBody.setFixtures(fixtureList);
            bodyList.add(dBody);
        }
        // Text content is never read. Only attributes carry data, so the buffer is just cleared.
        builder.setLength(0);
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase(Bodies)){
            this.bodyList = new ArrayList<ParseBody>();
        }else if(localName.equalsIgnoreCase(Body)){
            this.fixtureList = new ArrayList<Fixture>();
            dBody = new ParseBody();
            // A missing name attribute gives null, and the toString call then throws.
            dBody.setName(attributes.getValue("name").toString().trim());
        }else if(localName.equalsIgnoreCase(Fixture)) {
            this.dFixture = new Fixture();
            this.polygonList = new ArrayList<Polygon>();
        }else if(localName.equalsIgnoreCase(Polygon)) {
            this.dPolygon = new Polygon();
            this.vertexList = new ArrayList<Vertex>();
        }else if(localName.equalsIgnoreCase(Vertex)) {
            this.dVertex = new Vertex();
            // Coordinates must be present and parse as floats, such as " 1.5 " becoming 1.5f.
            // Otherwise a NullPointerException or NumberFormatException stops parsing.
            dVertex.setX(Float.parseFloat(attributes.getValue("x").toString().trim()));
            dVertex.setY(Float.parseFloat(attributes.getValue("y").toString().trim()));
        }
    }

    public ArrayList<ParseBody> getBodyList(){
        return this.bodyList;
    }
}
