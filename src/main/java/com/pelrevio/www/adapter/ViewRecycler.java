/*
 * Caches detached views per view type in SparseArrays keyed by position, so an adapter can reuse
 * them. setViewTypeCount must run first, because it creates the per-type arrays that the other
 * methods read. storeView files a view under its position. retrieveView removes and returns the
 * view stored at that exact position or, if there is none, the last entry for its type. flushScrap
 * moves active views into the scrap arrays and then trims them to the active count.
 */
package com.pelrevio.www.adapter;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {

    /**
     * The view types managed by this recycler are > = 0. In order to be able to use
     * this class, we must have at least one type.
     */
    @SuppressWarnings("unchecked")
    private SparseArray<View>[] scrapViews;
    private int viewTypeCount;
    private SparseArray<View> singleScrapViews;

    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];




    private void trimScrapViews() {
        final SparseArray<View>[] scrapViews = this.scrapViews;

        final int activeKeep = activeViews.length;

        // 当scrapViews中View的数量大于activeKeep时处理多余的 View
        for (int i = 0, typeCount = this.viewTypeCount; i < typeCount; i++) {
            final SparseArray<View> scrap = scrapViews[i];
            final int scrapCount = scrap.size();

            final int scrapExtras = scrapCount - activeKeep;
            // Removes the highest-indexed extras. With 5 scrap views and activeKeep 3, scrapExtras
            // is 2, and indexes 4 and 3 are removed. When there are fewer scrap views than
            // activeKeep, the loop does not run.
            for (int j = scrapCount - 1, count = j - scrapExtras + 1; j >= count; j--) {

                // 直接删除了
                scrap.remove(scrap.keyAt(j));
            }
        }
    }

    /**
     * 获取已缓存的View
     * @param position 位置
     * @param viewTypeMode  类型
     * @return View
     */
    View retrieveView(int position, int viewTypeMode) {
        // With a single type the shared singleScrapViews is used and viewTypeMode is ignored; an
        // out-of-range type returns null.
        if (viewTypeCount == 1) {
            return findScrapView(singleScrapViews, position);
        } else {
            if (viewTypeMode >= 0 && viewTypeMode < scrapViews.length)
                return findScrapView(scrapViews[viewTypeMode], position);
        }

        return null;
    }

    public void setViewTypeCount(int viewTypeMode) {
        // At least one scrap array is required, so counts below 1 throw.
        if (viewTypeMode < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }

        @SuppressWarnings("unchecked")
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeMode];
        for (int i = 0; i < viewTypeMode; i++) {
            scrapViews[i] = new SparseArray<>();
        }
        this.viewTypeCount = viewTypeMode;
        // singleScrapViews is the same object as scrapViews[0], so single-type and multi-type
        // lookups share type 0's storage.
        singleScrapViews = scrapViews[0];
        this.scrapViews = scrapViews;
    }

    /**
     * 保存重缓存View
     */
    void storeView(View scrap,int position,int viewTypeMode) {

        if (viewTypeCount == 1) {
            singleScrapViews.put(position, scrap);
        } else {
            // In multi-type mode the type is not range-checked here, so it must lie between 0 and
            // the count minus 1.
            scrapViews[viewTypeMode].put(position, scrap);
        }

        // Clears any accessibility delegate left on the view; setAccessibilityDelegate exists only
        // from API 14.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    /**
     * 回收资源
     */
    void flushScrap() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        final boolean multipleScraps = viewTypeCount > 1;

        SparseArray<View> scrapViews = singleScrapViews;

        for (int i = activeViews.length - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                int whichScrap = activeViewTypes[i];

                activeViews[i] = null;
                activeViewTypes[i] = -1;

                // Negative types are cleared from the active arrays but not cached.
                if (!isValidViewType(whichScrap)) {
                    // Do not move views that should be ignored
                    continue;
                }

                if (multipleScraps) {
                    scrapViews = this.scrapViews[whichScrap];
                }

                // Scrap entries here are keyed by the index in the active array.
                scrapViews.put(i, victim);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    victim.setAccessibilityDelegate(null);
                    // Set to NULL
                }
            }
        }

        trimScrapViews();
    }

    static View findScrapView(SparseArray<View> scrapViews ,int position) {
        int result = scrapViews.size();

        if (result > 0) {

            for (int i = 0; i < result; i++){

                int v = scrapViews.keyAt(i);
                // An exact position match wins. Otherwise the entry at the highest index, which in
                // a SparseArray holds the largest key, is taken: keys {2, 5, 9} asked for 4 return
                // the view at key 9.
                if(v == position) {
                    View view = scrapViews.get(v);
                    scrapViews.remove(v);
                    return view;
                }
            }

            int index = result - 1; //移除
            View scrap = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return scrap;
        }
        return null;
    }










    /**
     * The default rejects only negative types; subclasses can override this to skip more types
     * during flushScrap.
     */
    protected boolean isValidViewType(int viewType) {
        return viewType >= 0;
    }

}
