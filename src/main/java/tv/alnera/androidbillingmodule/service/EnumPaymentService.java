/*
 * Enumerates two payment providers, google and huawei, as plain constants.
 */
package tv.alnera.androidbillingmodule.service;

public enum EnumPaymentService {
    google,
    huawei,
}
