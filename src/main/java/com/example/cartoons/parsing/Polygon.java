package com.example.cartoons.parsing;

import java.util.ArrayList;

/**
 * One convex outline of a fixture, its vertices in pixels about the body's centre.
 */
public class Polygon {
    private ArrayList<Vertex> vertex;

    /**
     * Null until setVertex is called; returns the stored list, not a copy.
     */
    public ArrayList<Vertex> getVertex() {
        return vertex;
    }

    /**
     * Keeps the caller's list itself.
     */
    public void setVertex(ArrayList<Vertex> vertexArrayList) {
        vertex = vertexArrayList;
    }
}
