/*
 * Holds one shape entry read from a level file: position, identifier, movable and flip flags,
 * angle and distance. Each is kept as the trimmed text of its XML element, not as a parsed number
 * or boolean, so callers convert the values themselves.
 */
package com.example.cartoons.levelparsing;

public class CompleteShape {
    private String xprop;
    private String yprop;
    private String ID;
    private String movable;
    private String flip;
    private String angle;
    private String distance;


    /**
     * Leaves every field null; LevelHandler fills them one by one as the matching child elements
     * close, so absent elements stay null.
     */
    public CompleteShape(){

    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getXprop() {
        return xprop;
    }

    public void setXprop(String xprop) {
        this.xprop = xprop;
    }

    public String getYprop() {
        return yprop;
    }

    public void setYprop(String yprop) {
        this.yprop = yprop;
    }

    public String getMovable() {
        return movable;
    }

    public void setMovable(String movable) {
        this.movable = movable;
    }

    public String getFlip() {
        return flip;
    }

    public void setFlip(String flip) {
        this.flip = flip;
    }

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
