// Stand-in for ExoPlayer's LoadControl: the type the app builds the player with. The stand-in player
// loads playlists only and buffers no media, so there is nothing for it to control.
package com.google.android.exoplayer2;

public interface LoadControl {
}
