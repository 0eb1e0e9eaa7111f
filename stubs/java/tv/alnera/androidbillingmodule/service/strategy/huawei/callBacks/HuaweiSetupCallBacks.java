// Stand-in for the billing module's HuaweiSetupCallBacks: outcome of the Huawei store set-up.
package tv.alnera.androidbillingmodule.service.strategy.huawei.callBacks;

public interface HuaweiSetupCallBacks {
    void onHuaweiSetupFinishSuccess();

    void onHuaweiSetupFinishError(String huaweiInitError);
}
