// Stand-in for the billing module's SkuDetailData: the store's details of one subscription SKU.
package tv.alnera.androidbillingmodule.service;

public class SkuDetailData {
    private final long priceAmountMicros;
    private final String priceCurrencyCode;
    private final String freeTrialPeriod;

    public SkuDetailData(long priceAmountMicros, String priceCurrencyCode, String freeTrialPeriod) {
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
        this.freeTrialPeriod = freeTrialPeriod;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    /**
     * ISO-8601 period such as "P14D", or null when the SKU has no trial.
     */
    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }
}
