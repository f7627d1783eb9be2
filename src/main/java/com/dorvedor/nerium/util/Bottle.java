package com.dorvedor.nerium.util;

public class Bottle {

    /*
     * Each bottle has an int id, the key of its row in the Bottle table, and a String name.
     */

    /**
     * 0 until the database gives the bottle its id. Stored ids start at 1, so an empty Bottle()
     * never matches a stored one.
     */
    private int id;
    private String name;

    public Bottle() {
        this.id = 0;
        this.name = "";
    }

    // A new bottle, not stored yet
    public Bottle(String name) {
        this.id = 0;
        this.name = name;
    }

    public Bottle(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Lists show a bottle by its name.
     */
    @Override
    public String toString() {
        return name;
    }

    public int getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
