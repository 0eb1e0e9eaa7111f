// Stand-in for ExoPlayer's DefaultLoadControl (see LoadControl: no media is buffered).
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
}
