/*
 * Moves the refresh view linearly between its start and end offsets as the content is pulled from
 * its start offset to its refresh offset.
 */
package com.pelrevio.www.view.pullRefreshLayout;

public class LinearRefreshOffsetCalculator implements QMUIPullRefreshLayout.RefreshOffsetCalculator{
  @Override
  public int calculateRefreshOffset(int refreshInitOffset, int refreshEndOffset, int refreshViewHeight, int targetCurrentOffset, int targetInitOffset, int targetRefreshOffset) {
    int refreshOffset = refreshInitOffset;
    if (targetCurrentOffset >= targetRefreshOffset)
      refreshOffset = refreshEndOffset;
    else if (targetCurrentOffset > targetInitOffset) {
      // For example, init 0, refresh 100 and current 50 give 0.5, and with refresh offsets -40 and
      // 20 the result is -40 + 0.5 * 60 = -10.
      final float process = 1.0f * (targetCurrentOffset - targetInitOffset) / (targetRefreshOffset - targetInitOffset);
      refreshOffset = (int) (refreshInitOffset + process * (refreshEndOffset - refreshInitOffset));
    }
    return refreshOffset;
  }
}
