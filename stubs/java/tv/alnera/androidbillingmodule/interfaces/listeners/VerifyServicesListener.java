// Stand-in for the billing module's callback of verifyAllServices: which stores the device offers.
package tv.alnera.androidbillingmodule.interfaces.listeners;

import java.util.Map;

import tv.alnera.androidbillingmodule.service.EnumPaymentService;

public interface VerifyServicesListener {
    void onServicesVerified(Map<EnumPaymentService, Boolean> statusMap);
}
