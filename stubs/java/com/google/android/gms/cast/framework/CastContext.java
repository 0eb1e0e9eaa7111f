// Stand-in for the Cast framework's CastContext: the process-wide Cast state. It reads the app's
// OptionsProvider from the manifest meta-data, registers with the real androidx MediaRouter a provider
// that publishes one stand-in receiver route for the app's receiver application, and starts a CastSession
// when that route is selected and ends it when the route is unselected. The cast state follows the route
// and the session.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;

public class CastContext {
    private static final String OPTIONS_PROVIDER_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";
    private static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";
    private static final String RECEIVER_ROUTE_ID = "receiver";
    private static final String RECEIVER_NAME = "Living Room TV";

    private static CastContext instance;

    private final CastOptions castOptions;
    private final MediaRouter mediaRouter;
    private final MediaRouteSelector mergedSelector;
    private final SessionManager sessionManager;
    private final List<CastStateListener> castStateListeners = new ArrayList<>();
    private int castState;

    private CastContext(Context context, CastOptions castOptions) {
        this.castOptions = castOptions;
        final String category = CATEGORY_CAST + "/" + castOptions.getReceiverApplicationId();
        mergedSelector = new MediaRouteSelector.Builder().addControlCategory(category).build();
        sessionManager = new SessionManager(this);
        mediaRouter = MediaRouter.getInstance(context);
        // One fixed route is published at once, in place of the Cast framework's discovery of real
        // receivers on the network.
        mediaRouter.addProvider(new ReceiverRouteProvider(context, category));
        mediaRouter.addCallback(mergedSelector, new RouterCallback());
        castState = computeCastState();
    }

    /**
     * Must be called on the main thread. Throws IllegalStateException when the manifest names no
     * OptionsProvider or it cannot be created.
     */
    public static CastContext getSharedInstance(Context context) {
        // No main-thread check is made here, though the Cast framework throws
        // IllegalStateException when called off the main thread.
        if (instance == null) {
            final Context appContext = context.getApplicationContext();
            instance = new CastContext(appContext, readCastOptions(appContext));
        }
        return instance;
    }

    private static CastOptions readCastOptions(Context context) {
        final String className;
        try {
            final ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            className = info.metaData == null ? null : info.metaData.getString(OPTIONS_PROVIDER_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Failed to read the application meta-data", e);
        }
        if (className == null) {
            throw new IllegalStateException("The OptionsProvider class must be named in the manifest meta-data "
                    + OPTIONS_PROVIDER_KEY);
        }
        try {
            final OptionsProvider optionsProvider = (OptionsProvider) Class.forName(className).newInstance();
            // Additional session providers are never asked for, while the Cast framework also
            // registers those the provider returns.
            return optionsProvider.getCastOptions(context);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Failed to create the OptionsProvider " + className, e);
        }
    }

    public CastOptions getCastOptions() {
        return castOptions;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public int getCastState() {
        return castState;
    }

    public MediaRouteSelector getMergedSelector() {
        return mergedSelector;
    }

    public void addCastStateListener(CastStateListener listener) {
        if (!castStateListeners.contains(listener)) {
            castStateListeners.add(listener);
        }
    }

    public void removeCastStateListener(CastStateListener listener) {
        castStateListeners.remove(listener);
    }

    void updateCastState() {
        final int newState = computeCastState();
        if (newState != castState) {
            castState = newState;
            for (CastStateListener listener : new ArrayList<>(castStateListeners)) {
                listener.onCastStateChanged(newState);
            }
        }
    }

    private int computeCastState() {
        final CastSession session = sessionManager.getCurrentCastSession();
        if (session != null) {
            return session.isConnected() ? CastState.CONNECTED : CastState.CONNECTING;
        }
        return mediaRouter.isRouteAvailable(mergedSelector, MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE) ?
                CastState.NOT_CONNECTED :
                CastState.NO_DEVICES_AVAILABLE;
    }

    /**
     * Receives only the events of routes that match the merged selector.
     */
    private class RouterCallback extends MediaRouter.Callback {
        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            updateCastState();
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            updateCastState();
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            updateCastState();
        }

        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            // The session starts on selection with no receiver application launched or device
            // contacted, unlike the Cast framework.
            sessionManager.startSession(new CastDevice(route.getName()));
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
            sessionManager.endSession();
        }
    }

    /**
     * Publishes the one stand-in receiver, a remote-playback TV route that accepts the Cast category of
     * the app's receiver application.
     */
    private static class ReceiverRouteProvider extends MediaRouteProvider {
        ReceiverRouteProvider(Context context, String category) {
            super(context);
            final IntentFilter controlFilter = new IntentFilter();
            controlFilter.addCategory(category);
            setDescriptor(new MediaRouteProviderDescriptor.Builder()
                    .addRoute(new MediaRouteDescriptor.Builder(RECEIVER_ROUTE_ID, RECEIVER_NAME)
                            .addControlFilter(controlFilter)
                            .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                            .setDeviceType(MediaRouter.RouteInfo.DEVICE_TYPE_TV)
                            .build())
                    .build());
        }

        @Override
        public RouteController onCreateRouteController(String routeId) {
            // An empty controller: volume and control requests on the route are ignored and
            // nothing reaches any device.
            return new RouteController() {
            };
        }
    }
}
