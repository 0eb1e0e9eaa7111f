/*
 * Network facade: each method builds a fresh request object with the caller's callback and starts
 * it. Most calls first re-read both credentials from preferences through initMagitokenToken, so a
 * token saved after construction is picked up. searchPlaylist, loadEpisodesBySeasonId,
 * activatePromoCode and loadInfoBanner skip that refresh. Search, stream and episode requests are
 * kept in fields so the cancel methods can stop the most recent one; each new call overwrites the
 * previous reference.
 */
package tv.alnera.limepremium.networkConnections;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import tv.alnera.limepremium.DataUtils;
import tv.alnera.limepremium.Preferences.SharedPrefManager;
import tv.alnera.limepremium.billing.SubsPack;
import tv.alnera.limepremium.fragments.promocode.network.activatePromoCode.ActivatePromoCodeCallback;
import tv.alnera.limepremium.fragments.promocode.network.activatePromoCode.ActivatePromoCodeRequest;
import tv.alnera.limepremium.fragments.promocode.network.activePromoCodes.ActivePromoCodesCallBack;
import tv.alnera.limepremium.fragments.promocode.network.activePromoCodes.RequestActivePromoCodes;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.network.configRequest.ConfigRequest;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.network.configRequest.ConfigRequestCallBack;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.network.descriptionMovieRequest.DescriptionMovieCallBack;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.network.descriptionMovieRequest.DescriptionMovieRequest;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.network.episodes.EpisodesCallBack;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.network.episodes.EpisodesRequest;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.network.payloadMegogo.PayloadRequest;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.network.payloadMegogo.PayloadRequestCallBack;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.network.playlistVod.PlayListRequestMovie;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.network.playlistVod.PlaylistRequestCallBack;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.network.searchHistory.SearchHistoryCallBack;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.network.searchHistory.SearchHistoryRequest;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.network.streamRequest.StreamRequest;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.network.streamRequest.StreamRequestCallBack;
import tv.alnera.limepremium.networkConnections.clientSettings.ClientSettings;
import tv.alnera.limepremium.networkConnections.clientSettings.ClientSettingsCallbacks;
import tv.alnera.limepremium.networkConnections.packs.Packs;
import tv.alnera.limepremium.networkConnections.packs.PacksCallbacks;
import tv.alnera.limepremium.networkConnections.playList.PlayListCallbacks;
import tv.alnera.limepremium.networkConnections.playList.PlayListRequestTV;

public class NetUtil {
    private final Context context;
    /**
     * Credentials cached by initMagitokenToken and overwritten on every refresh.
     */
    private String magicToken;
    private String token;
    /**
     * Each holds only the latest request of its kind; earlier ones can no longer be cancelled
     * here.
     */
    private PlayListRequestMovie searchRequest;
    private StreamRequest streamRequest;
    private EpisodesRequest episodesRequest;

    public NetUtil(Context applicationContext) {
        context = applicationContext;
        // Filled at construction so methods that skip the refresh still see values.
        initMagitokenToken();
    }

    public void loadPacks(PacksCallbacks packsCallbacks) {
        initMagitokenToken();
        Packs packs = new Packs(context, packsCallbacks);
        packs.downloadPacks(token);
    }

    public void loadClientSettings(ClientSettingsCallbacks clientSettingsCallbacks) {
        initMagitokenToken();
        ClientSettings clientSettings = new ClientSettings(context, clientSettingsCallbacks);
        clientSettings.downloadClientSettings(magicToken, token);
    }

    public void loadPlayList(PlayListCallbacks playListCallbacks, boolean isLocation) {
        initMagitokenToken();
        PlayListRequestTV playListRequestTV = new PlayListRequestTV(context, playListCallbacks);
        // SubsPack.subsPacks is read at call time, so the request uses whatever packs are current
        // then.
        playListRequestTV.downloadPlaylist(isLocation, SubsPack.subsPacks, magicToken, token);
    }

    public void requestActivePromoCodes(ActivePromoCodesCallBack activePromoCodesCallBack) {
        initMagitokenToken();
        RequestActivePromoCodes requestActivePromoCodes = new RequestActivePromoCodes(activePromoCodesCallBack);
        requestActivePromoCodes.requestActivePromoCodes(token);
    }

    public void activatePromoCode (String promoCode, ActivatePromoCodeCallback activatePromoCodeCallback) {
        // The email comes from the "Email" preferences file, or an empty string if none was
        // stored; no token is sent.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Email", Context.MODE_PRIVATE);
        String email = sharedPreferences.getString("email", "");
        ActivatePromoCodeRequest activatePromoCodeRequest = new ActivatePromoCodeRequest(activatePromoCodeCallback);
        activatePromoCodeRequest.request(email, promoCode);
    }

    public void loadInfoBanner(DataUtils.DownloadInfoBannerCallback downloadInfoBannerCallback) {
        DataUtils.downloadInfoBanner(context, downloadInfoBannerCallback);
    }

    public void loadConfigMegogo (ConfigRequestCallBack configRequestCallBack) {
        initMagitokenToken();
        ConfigRequest configRequest = new ConfigRequest(configRequestCallBack);
        configRequest.loadConfig(token);
    }

    public void loadPlaylistMegogo(long categoryId, int page, PlaylistRequestCallBack playlistRequestCallBack) {
        initMagitokenToken();
        PlayListRequestMovie playListRequest = new PlayListRequestMovie(playlistRequestCallBack);
        playListRequest.loadPlayList(categoryId, page, token);
    }

    public void searchPlaylist (String query, int page, boolean isNoCache, PlaylistRequestCallBack playlistRequestCallBack) {
        // Replaced on each search, so cancelRequestSearch targets only this latest one.
        searchRequest = new PlayListRequestMovie(playlistRequestCallBack);
        searchRequest.searchPlaylist(query, page, isNoCache);
    }

    public void cancelRequestSearch () {
        // Null until the first search, in which case cancelling does nothing.
        if (searchRequest != null) {
            searchRequest.cancelRequest();
        }
    }

    public void loadDescriptionMegogo(long categoryId, boolean isSeries, long videoId, DescriptionMovieCallBack descriptionMovieCallBack) {
        initMagitokenToken();
        DescriptionMovieRequest descriptionMovieRequest = new DescriptionMovieRequest(descriptionMovieCallBack);
        // The tokens are refreshed above but this request receives no token argument.
        descriptionMovieRequest.requestDescription(categoryId, isSeries, videoId);
    }

    public void loadStreamMegogo (long streamId, long episodeId, StreamRequestCallBack streamRequestCallBack) {
        initMagitokenToken();
        streamRequest = new StreamRequest(streamRequestCallBack);
        streamRequest.requestStream(streamId, episodeId, SubsPack.subsPacks, token);
    }

    public void cancelRequestStream() {
        if (streamRequest != null) {
            streamRequest.cancelRequestStream();
        }
    }

    public void loadPayloadMegogo (PayloadRequestCallBack payloadRequestCallBack) {
        initMagitokenToken();
        PayloadRequest payloadRequest = new PayloadRequest(payloadRequestCallBack);
        payloadRequest.requestPayload(SubsPack.subsPacks, token);
    }

    public void loadSearchHistory(SearchHistoryCallBack searchHistoryCallBack) {
        initMagitokenToken();
        SearchHistoryRequest searchHistoryRequest = new SearchHistoryRequest(searchHistoryCallBack);
        searchHistoryRequest.requestSearchHistory(token);
    }

    public void loadEpisodesBySeasonId(long category, long seasonId, String to, int page, EpisodesCallBack episodesCallBack) {
        // No credential refresh happens before this request.
        episodesRequest = new EpisodesRequest(episodesCallBack);
        episodesRequest.requestEpisodes(category, seasonId, to, page);
    }

    public void cancelEpisodesRequest() {
        if (episodesRequest != null) {
            episodesRequest.cancelRequest();
        }
    }

    private void initMagitokenToken() {
        // Falls back to "1" when no magic token has been stored.
        magicToken = PreferenceManager.getDefaultSharedPreferences(context).getString("magictoken", "1");
        SharedPrefManager sharedPrefManager = SharedPrefManager.getInstance(context);
        token = sharedPrefManager.getToken();
    }
}
