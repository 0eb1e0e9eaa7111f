/*
 * Immutable holder for one purchasable pack: its ids, display texts, price and term strings, adult
 * flag, channel ids and promo days. All values are set once through the constructor and read
 * through getters.
 */
package tv.alnera.limepremium.Data;

public class PackData {

    private final String sku;
    private final String name;
    private final String price;
    private final String term;
    /**
     * Boxed Boolean, so unlike the primitive fields it can be null, and unboxing getPaid() into a
     * boolean would then throw.
     */
    private final Boolean paid;
    private final int adult;
    private final long[] channels;
    private final int promoDays;
    private final String imageUrl;
    private final String description;
    private final String duration;
    private final long id;
    private final int pack_type;

    /**
     * Parameter order differs from field order (id first, channels fourth), so callers must pass
     * arguments positionally as listed here. Values are stored as given, with no checks.
     */
    public PackData(long id, String sku, String name, long[] channels, String price, String term, int adult, Boolean paid, int promoDays, String imageUrl, String description, String duration, int pack_type) {
        this.sku = sku;
        this.name = name;
        this.channels = channels;
        this.price = price;
        this.term = term;
        this.adult = adult;
        this.paid  = paid;
        this.promoDays = promoDays;
        this.imageUrl = imageUrl;
        this.description = description;
        this.duration = duration;
        this.id = id;
        this.pack_type = pack_type;
    }

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getTerm() {
        return term;
    }

    public Boolean getPaid() {
        return paid;
    }

    public int getAdult() {
        return adult;
    }

    /**
     * Returns the stored array itself, which is also the array the caller passed in, so writes
     * through it change this pack's channel list despite the final field.
     */
    public long[] getChannels() {
        return channels;
    }

    public int getPromoDays() {
        return promoDays;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public int getPack_type() {
        return pack_type;
    }
}
