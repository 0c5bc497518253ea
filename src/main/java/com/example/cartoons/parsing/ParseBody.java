package com.example.cartoons.parsing;

import java.util.ArrayList;

/**
 * One named body with the fixtures read for it.
 */
public class ParseBody {
    private String name;
    private ArrayList<Fixture> fixtures;

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null until setFixtures is called; hands back the stored list, so changes to it show through
     * here.
     */
    public ArrayList<Fixture> getFixtures() {
        return fixtures;
    }

    /**
     * Keeps the caller's list itself, as Fixture does.
     */
    public void setFixtures(ArrayList<Fixture> fixtureArrayList) {
        // The list is kept as passed, not copied.
        fixtures = fixtureArrayList;
    }
}
