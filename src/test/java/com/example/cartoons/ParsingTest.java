/*
 * Parses inline XML with LevelHandler and BodyHandler and checks the lists they build. Level
 * fields come back as trimmed strings, in document order, with null for tags that are absent. Body
 * vertices are read from attributes as floats and nested as body, fixture, polygon and vertex, in
 * order.
 */
package com.example.cartoons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.cartoons.levelparsing.CompleteShape;
import com.example.cartoons.levelparsing.Level;
import com.example.cartoons.levelparsing.LevelHandler;
import com.example.cartoons.parsing.BodyHandler;
import com.example.cartoons.parsing.ParseBody;
import com.example.cartoons.parsing.Vertex;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/** LevelHandler and BodyHandler, fed the way CarToons feeds them: a namespace-aware SAX parser. */
public class ParsingTest {

	private static void parse(DefaultHandler handler, String xml) throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// With namespace awareness on, SAX reports element names as local names, as it does when
		// the game parses.
		spf.setNamespaceAware(true);
		XMLReader xr = spf.newSAXParser().getXMLReader();
		xr.setContentHandler(handler);
		xr.parse(new InputSource(new StringReader(xml)));
	}

	@Test
	public void levelsKeepTheirShapesAndFieldsInOrder() throws Exception {
		LevelHandler handler = new LevelHandler();
		// The first level has two shapes and the second has one, covering the optional movable,
		// angle, flip and distance tags.
		parse(handler, "<levels><level>"
				+ "<completeShape><ID>terrain-2</ID><xprop> 380 </xprop><yprop>550</yprop></completeShape>"
				+ "<completeShape><ID>beam</ID><xprop>10</xprop><yprop>20</yprop><movable>true</movable><angle>90</angle></completeShape>"
				+ "</level><level>"
				+ "<completeShape><ID>onehandrotater</ID><xprop>1</xprop><yprop>2</yprop><flip>false</flip>"
				+ "<angle>0</angle><distance>100</distance></completeShape>"
				+ "</level></levels>");
		ArrayList<Level> levels = handler.getLevelList();
		assertEquals(2, levels.size());
		ArrayList<CompleteShape> first = levels.get(0).getCompleteShapeList();
		assertEquals(2, first.size());
		assertEquals("terrain-2", first.get(0).getID());
		// The value " 380 " is stored trimmed, as "380".
		assertEquals("380", first.get(0).getXprop());
		assertEquals("550", first.get(0).getYprop());
		// A tag missing from a shape leaves its field null.
		assertNull(first.get(0).getMovable());
		assertEquals("beam", first.get(1).getID());
		assertEquals("true", first.get(1).getMovable());
		assertEquals("90", first.get(1).getAngle());
		CompleteShape rotator = levels.get(1).getCompleteShapeList().get(0);
		assertEquals("false", rotator.getFlip());
		assertEquals("100", rotator.getDistance());
	}

	@Test
	public void bodiesKeepTheirFixturesPolygonsAndVertices() throws Exception {
		BodyHandler handler = new BodyHandler();
		// The first body has two fixtures, and its first fixture has a triangle and a square, so
		// the nesting and counts can be told apart.
		parse(handler, "<bodies>"
				+ "<body name=' hummer '><fixture>"
				+ "<polygon><vertex x='-96' y='-48'/><vertex x=' 96 ' y='-48'/><vertex x='96' y='2.5'/></polygon>"
				+ "<polygon><vertex x='0' y='0'/><vertex x='1' y='0'/><vertex x='1' y='1'/><vertex x='0' y='1'/></polygon>"
				+ "</fixture><fixture><polygon><vertex x='5' y='6'/></polygon></fixture></body>"
				+ "<body name='anvil'><fixture><polygon><vertex x='-46' y='22'/></polygon></fixture></body>"
				+ "</bodies>");
		ArrayList<ParseBody> bodies = handler.getBodyList();
		assertEquals(2, bodies.size());
		ParseBody hummer = bodies.get(0);
		assertEquals(2, hummer.getFixtures().size());
		assertEquals(2, hummer.getFixtures().get(0).getPolygons().size());
		ArrayList<Vertex> triangle = hummer.getFixtures().get(0).getPolygons().get(0).getVertex();
		assertEquals(3, triangle.size());
		// The spaced attribute ' 96 ' reads as 96.
		assertEquals(96f, triangle.get(1).getX(), 0f);
		assertEquals(2.5f, triangle.get(2).getY(), 0f);
		assertEquals(4, hummer.getFixtures().get(0).getPolygons().get(1).getVertex().size());
		// A polygon with a single vertex is still kept, with no check on the number of vertices.
		assertEquals(6f, hummer.getFixtures().get(1).getPolygons().get(0).getVertex().get(0).getY(), 0f);
		assertEquals(-46f, bodies.get(1).getFixtures().get(0).getPolygons().get(0).getVertex().get(0).getX(), 0f);
	}
}
