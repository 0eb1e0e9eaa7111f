/*
 * Lists purchase states as plain constants with no fields or methods, with generic states first.
 */
package tv.alnera.androidbillingmodule.service;

public enum EnumPurchaseState {
        NETWORK_ERROR,
        ITEM_NOT_SUPPORT,
        DEVELOPER_ERROR,
        FAILED,
        ALREADY_OWNED,
        NOT_OWNED,
        USER_CANCEL,
        UNKNOWN,
        /**
         * From here to the end, each name carries a provider prefix.
         */
        HUAWEI_ORDER_VR_UNINSTALL_ERROR,
        HUAWEI_ORDER_PRODUCT_NOT_LOGIN,
        HUAWEI_ORDER_HIGH_RISK_OPERATIONS,
        GOOGLE_FEATURE_NOT_SUPPORTED,
        GOOGLE_SERVICE_DISCONNECTED,
        GOOGLE_BILLING_UNAVAILABLE,
}
