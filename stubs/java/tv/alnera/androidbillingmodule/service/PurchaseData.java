// Stand-in for the billing module's PurchaseData: one purchase as the store reports it.
package tv.alnera.androidbillingmodule.service;

public class PurchaseData {
    private final String productId;
    private final String purchaseToken;
    private final String packageName;
    private final String originJson;
    private final String signature;

    public PurchaseData(String productId, String purchaseToken, String packageName, String originJson, String signature) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.packageName = packageName;
        this.originJson = originJson;
        this.signature = signature;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getOriginJson() {
        return originJson;
    }

    public String getSignature() {
        return signature;
    }
}
