package tv.alnera.limepremium.fragments.promocode.recyclerView.data;

/**
 * One active promo code. activeFrom and activeUntil are Unix times in seconds.
 */
public class PromoCodeData {

    private String name;
    private long activeFrom;
    private long activeUntil;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActiveFrom(long activeFrom) {
        this.activeFrom = activeFrom;
    }

    public long getActiveUntil() {
        return activeUntil;
    }

    public void setActiveUntil(long activeUntil) {
        this.activeUntil = activeUntil;
    }
}
