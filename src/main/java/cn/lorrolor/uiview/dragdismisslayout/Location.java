/*
 * Mutable pair of screen coordinates; the fields are public and unchecked.
 */
package cn.lorrolor.uiview.dragdismisslayout;

/**
 * A point on the screen, in px.
 */
public class Location {

    public int x;
    public int y;

    public Location(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
