// Stand-in for the billing module's HuaweiPayActivity: the AppCompatActivity base of activities that pay in
// the Huawei store. The stand-in store needs no activity results, so it adds nothing.
package tv.alnera.androidbillingmodule.service.strategy.huawei;

import androidx.appcompat.app.AppCompatActivity;

public class HuaweiPayActivity extends AppCompatActivity {
}
