/*
 * Process-wide singleton holding the categories keyed by id. getCategories returns null until
 * setCategories has been called, and the setter replaces the whole map rather than merging.
 */
package tv.alnera.limepremium.Data;

import java.util.LinkedHashMap;

public class Categories {
    private LinkedHashMap<Integer, Category> categories = null;

    private static final Categories ourInstance = new Categories();

    public static Categories getInstance() {
        return ourInstance;
    }

    private Categories() {
    }

    public LinkedHashMap<Integer, Category> getCategories() {
        return categories;
    }

    public void setCategories(LinkedHashMap<Integer, Category> categories) {
        this.categories = categories;
    }
}
