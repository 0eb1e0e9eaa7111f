// Stand-in for the billing module's SetupBillingInterfaces: the set-up callbacks of the stores to initialise.
package tv.alnera.androidbillingmodule.service.strategy;

import tv.alnera.androidbillingmodule.service.strategy.google.callBacks.GoogleSetupCallBacks;
import tv.alnera.androidbillingmodule.service.strategy.huawei.callBacks.HuaweiSetupCallBacks;

public class SetupBillingInterfaces {
    private final GoogleSetupCallBacks googleSetupCallBacks;
    private final HuaweiSetupCallBacks huaweiSetupCallBacks;

    private SetupBillingInterfaces(Builder builder) {
        googleSetupCallBacks = builder.googleSetupCallBacks;
        huaweiSetupCallBacks = builder.huaweiSetupCallBacks;
    }

    public GoogleSetupCallBacks getGoogleSetupCallBacks() {
        return googleSetupCallBacks;
    }

    public HuaweiSetupCallBacks getHuaweiSetupCallBacks() {
        return huaweiSetupCallBacks;
    }

    public static class Builder {
        private GoogleSetupCallBacks googleSetupCallBacks;
        private HuaweiSetupCallBacks huaweiSetupCallBacks;

        public Builder setGoogleSetupCallBacks(GoogleSetupCallBacks googleSetupCallBacks) {
            this.googleSetupCallBacks = googleSetupCallBacks;
            return this;
        }

        public Builder setHuaweiSetupCallBacks(HuaweiSetupCallBacks huaweiSetupCallBacks) {
            this.huaweiSetupCallBacks = huaweiSetupCallBacks;
            return this;
        }

        public SetupBillingInterfaces build() {
            return new SetupBillingInterfaces(this);
        }
    }
}
