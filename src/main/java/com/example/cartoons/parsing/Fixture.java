/*
 * Holds the polygons of one fixture, set by BodyHandler when the fixture element closes.
 */
package com.example.cartoons.parsing;

import java.util.ArrayList;

public class Fixture {
    private ArrayList<Polygon> polygons;

    public ArrayList<Polygon> getPolygons() {
        return polygons;
    }

    public void setPolygons(ArrayList<Polygon> polygonArrayList) {
        polygons = polygonArrayList;
    }
}
