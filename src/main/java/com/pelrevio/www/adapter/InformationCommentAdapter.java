/*
 * Reuses CommentAdapter unchanged for the full comment list of an article.
 */
package com.pelrevio.www.adapter;

import android.content.Context;

/**
 * 资讯的全部评论列表，同 {@link CommentAdapter}。
 */
public class InformationCommentAdapter extends CommentAdapter {

    public InformationCommentAdapter(Context context) {
        super(context);
    }
}
