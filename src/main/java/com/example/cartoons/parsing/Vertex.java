package com.example.cartoons.parsing;

/**
 * One point of a polygon, in pixels.
 */
public class Vertex {
    /**
     * Both coordinates stay 0 until set.
     */
    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
