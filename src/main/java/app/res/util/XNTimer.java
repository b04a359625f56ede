package app.res.util;

import app.util.TimerHelper;

/**
 * The chat SDK's timer; the same as app.util.TimerHelper.
 */
public class XNTimer extends TimerHelper {
}
