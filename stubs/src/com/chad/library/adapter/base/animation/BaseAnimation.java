// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served for the
// android.support era): the animators an adapter plays on an item view when it appears.
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
