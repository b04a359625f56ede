/*
 * Republishes the R.raw.ring sound id under this package for callers.
 */
package app.base.res;

import com.pelrevio.www.R;

/**
 * Sounds used by the chat video screens.
 */
public final class RawResources {
    public static final int ring = R.raw.ring;
}
