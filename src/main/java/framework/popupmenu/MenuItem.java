/*
 * Menu entry that pairs display text with an id. toString returns the text, so an adapter shows
 * the label.
 */
package framework.popupmenu;

public class MenuItem {
    public String text;
    public int id;

    public MenuItem(String text, int id) {
        this.text = text;
        this.id = id;
    }

    @Override
    public String toString() {
        return text;
    }
}
