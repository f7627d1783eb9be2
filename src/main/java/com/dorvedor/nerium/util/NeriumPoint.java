package com.dorvedor.nerium.util;

/**
 * Plain holder for a named point value; every field is public and set directly.
 */
public class NeriumPoint {
    /*
     * 
     * The NeriumPoint class. Just stores the name description and point
     * integer value for a "point".
     * 
     */

    public String name;
    public int points;
    public String description;

    public NeriumPoint() {
        this.name = "";
        this.points = 0;
        this.description = "";
    }

    public NeriumPoint(String name, int points, String description) {
        this.name = name;
        this.points = points;
        this.description = description;
    }

    /**
     * Points come first in the label, so 5 points named "Walk" shows as "(5) Walk".
     */
    public String toString() {
        return "(" + this.points + ") " + this.name;
    }
}
