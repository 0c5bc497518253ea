/*
 * Groups the shapes of one level; LevelHandler sets the list once, when the level element closes.
 */
package com.example.cartoons.levelparsing;

import java.util.ArrayList;

public class Level {
    ArrayList<CompleteShape> completeShapeList;

    public ArrayList<CompleteShape> getCompleteShapeList() {
        return completeShapeList;
    }

    public void setCompleteShapeList(ArrayList<CompleteShape> completeShapeList) {
        this.completeShapeList = completeShapeList;
    }
}
