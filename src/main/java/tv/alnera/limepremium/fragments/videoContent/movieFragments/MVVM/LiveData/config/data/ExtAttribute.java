/*
 * Plain holder pairing an attribute id with its name, used as a value in the config's attribute
 * map.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.config.data;

public class ExtAttribute {

    private long attributeId;
    private String attributeName;

    public long getAttributeId() {
        return attributeId;
    }

    /**
     * Setters return this, so an attribute can be filled in one chained expression.
     */
    public ExtAttribute setAttributeId(long attributeId) {
        this.attributeId = attributeId;
        return this;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public ExtAttribute setAttributeName(String attributeName) {
        this.attributeName = attributeName;
        return this;
    }
}
