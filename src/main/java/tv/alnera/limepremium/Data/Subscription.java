/*
 * Describes one subscription pack of the kind held in PacksSubs' packs map: ids, texts, price and
 * duration strings, int flags for adult, hidden and promo, a type and pack_type, promo days, an
 * image and a list of channel ids. Every field is fixed at construction except channels, which
 * setChannels can replace later, so the same object can carry an updated channel set.
 */
package tv.alnera.limepremium.Data;

public class Subscription {

    private final long id;
    private final String identifier;
    private final String name;
    private final String description;
    private final String price;
    private final String duration;
    private final int adult;
    private final int hidden;
    private final boolean paid;
    private final int type;
    private final int pack_type;
    private final int isPromo;
    private final String promo_desk;
    /**
     * This is the only non-final field. setChannels swaps the array reference, and getChannels
     * hands out that same array, so callers share it.
     */
    private long[] channels;
    private final int promoDays;
    private final String image;

    /**
     * Sixteen positional parameters whose order matches neither the field list nor PackData's
     * constructor; for example, channels comes seventh here but fourth there. Check argument order
     * against this signature.
     */
    public Subscription(long id, String identifier, String name, String description, String price, String duration, long[] channels, int adult, int hidden, boolean paid, int type, int pack_type, int isPromo, String promo_desk, int promoDays, String image) {
        this.id = id;
        this.identifier = identifier;
        this.name = name;
        this.description = description;
        this.hidden = hidden;
        this.channels = channels;
        this.price = price;
        this.duration = duration;
        this.adult = adult;
        this.paid = paid;
        this.type = type;
        this.pack_type = pack_type;
        this.isPromo = isPromo;
        this.promo_desk = promo_desk;
        this.promoDays = promoDays;
        this.image = image;
    }

    public long getId() {
        return id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getHidden() {
        return hidden;
    }

    public long[] getChannels() {
        return channels;
    }

    public String getPrice() {
        return price;
    }

    public String getDuration() {
        return duration;
    }

    public int getAdult() {
        return adult;
    }

    public boolean isPaid() {
        return paid;
    }

    public int getType() {
        return type;
    }

    public int getPack_type() {
        return pack_type;
    }

    public int getIsPromo() {
        return isPromo;
    }

    public String getPromo_desk() {
        return promo_desk;
    }

    public int getPromoDays() {
        return promoDays;
    }

    public String getImage() {
        return image;
    }

    public void setChannels(long[] channels) {
        this.channels = channels;
    }
}
