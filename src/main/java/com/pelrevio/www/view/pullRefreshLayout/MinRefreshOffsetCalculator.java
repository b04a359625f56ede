/*
 * Places the refresh view by taking the smaller of two offsets measured back from the content's
 * current offset.
 */
package com.pelrevio.www.view.pullRefreshLayout;

public class MinRefreshOffsetCalculator implements QMUIPullRefreshLayout.RefreshOffsetCalculator{
  @Override
  public int calculateRefreshOffset(int refreshInitOffset, int refreshEndOffset, int refreshViewHeight, int targetCurrentOffset, int targetInitOffset, int targetRefreshOffset) {
    // For example, current 200, view height 60 and refresh offset 120 give min(140, 200 - (60 +
    // 30)) = 110, using integer division.
    return Math.min(targetCurrentOffset - refreshViewHeight, targetCurrentOffset - (targetRefreshOffset/2 + refreshViewHeight/2));
  }
}
