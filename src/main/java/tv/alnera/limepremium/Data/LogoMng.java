/*
 * Loads images into ImageViews through one Glide request manager built from the constructor's
 * context, with different cache and placeholder rules per screen. load keys its cache by the
 * current calendar day, so a URL's cached copy is reused only until the date changes. loadForSubs
 * keys the cache by the URL itself. The two movie variants skip the disk cache and show a second
 * URL as a thumbnail while the main one loads. cancel clears any pending or displayed request on a
 * view.
 */
package tv.alnera.limepremium.Data;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tv.alnera.limepremium.GlideApp;
import tv.alnera.limepremium.GlideRequests;
import tv.alnera.limepremium.R;

public class LogoMng {

    private final Context context;
    private final GlideRequests glideRequests;

    public LogoMng(Context context) {
        this.context = context;
        glideRequests = GlideApp.with(context);
    }

    public void load(ImageView imageView, String logo) {
        // The pattern gives eight digits (year, month, day), so the same URL gets a new cache key
        // once a day and Glide fetches it again at most once per day.
        String timeStamp = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
        // When logo exactly equals this fixed URL string, no request is made and ic_tv is set
        // directly; any other value, including null, goes to Glide.
        if (!"https://media.example/images/".equals(logo)) {

            // fallback covers a null logo and error covers a failed load; both show ic_tv.
            glideRequests.load(logo)
                    .signature(new ObjectKey(timeStamp))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .fallback(R.drawable.ic_tv)
                    .error(R.drawable.ic_tv)
                    .fitCenter()
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.ic_tv);
        }
    }

    public void loadForSubs(ImageView imageView, String logo) {
        // The signature is the URL itself, so unlike load the cached image never expires by date;
        // a null logo shows ic_tv but a failed load shows shadow_reverse.
        glideRequests.load(logo)
                .signature(new ObjectKey(logo))
                .transition(DrawableTransitionOptions.withCrossFade())
                .fallback(R.drawable.ic_tv)
                .error(R.drawable.shadow_reverse)
                .fitCenter()
                .into(imageView);
    }

    public void loadForMovie(ImageView imageView, String logo, String bitLogo) {
        // DiskCacheStrategy.NONE makes every call fetch logo again. bitLogo is requested through
        // the plain Glide.with(context) rather than glideRequests and is shown until logo is
        // ready. A failed main load shows shadow_reverse.
        glideRequests.load(logo)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .thumbnail(Glide.with(context).load(bitLogo))
                .error(R.drawable.shadow_reverse)
                .fitCenter()
                .into(imageView);
    }

    public void loadForLockPlayMovie(ImageView imageView, String logo, String bitLogo) {
        // Same request as loadForMovie except that no error drawable is set.
        glideRequests.load(logo)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .thumbnail(Glide.with(context).load(bitLogo))
                .fitCenter()
                .into(imageView);
    }

    public void cancel(ImageView imageView) {
        glideRequests.clear(imageView);
    }
}
