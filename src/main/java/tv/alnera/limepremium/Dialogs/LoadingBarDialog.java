/*
 * Shows a progress dialog that cannot be cancelled and has a transparent background, and dismisses
 * it later. Each show replaces the held dialog, so dismiss closes only the latest one.
 */
package tv.alnera.limepremium.Dialogs;

import android.app.ProgressDialog;
import android.content.Context;

import tv.alnera.limepremium.R;

public class LoadingBarDialog {
    private ProgressDialog loading_bar;

    public void show(Context context){
        loading_bar=new ProgressDialog(context);
        loading_bar.setCancelable(false);
        loading_bar.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loading_bar.show();
        loading_bar.setContentView(R.layout.progress_bar);
    }

    public void dismiss(){
        if(loading_bar!=null){
            loading_bar.dismiss();
        }
    }

}
