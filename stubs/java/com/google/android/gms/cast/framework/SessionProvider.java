// Stand-in for the Cast framework's SessionProvider: a provider of sessions other than Cast ones. The app
// adds none, so the stand-in has no members.
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
