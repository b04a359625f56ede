/*
 * Emoji picker panel: it builds one GridView page per emoji group from XNEmotion's lists, shows
 * them in a ViewPager with a row of dot indicators, and edits the chat EditText supplied by the
 * container. initCustomData takes the shared emoji lists, initView finds the pager and indicator
 * row, and initData then builds the grids and adapters, attaches the pager, adds the dots and
 * highlights the first. The page index tracked by the pager listener selects which adapter a click
 * is read from, since one click listener serves every grid. A click on the delete item removes
 * either a whole emoji tag or one character before the cursor; other items append their emoji span
 * followed by a space.
 */
package cn.lorrolor.chatoperator.emoji;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;
import app.res.drawable.ResLayout;

import cn.lorrolor.chatoperator.base.BaseChatExtensionFragment;
import cn.lorrolor.emoji.ChatEmojiBody;
import cn.lorrolor.emoji.EmojiAdapter;
import cn.lorrolor.emoji.XNEmotion;
import cn.lorrolor.funcplus.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情选择面板
 */

public class EmojiFragment extends BaseChatExtensionFragment {

    /**
     * 显示 emoji
     */
    private ViewPager mVpEmoji;
    /**
     * 页数指示器
     */
    private LinearLayout mPageIndicator;

    /**
     * 当前页面的下标
     */
    private int mCurrentPageIndex;

    /**
     * 表情列表的页面数据
     */
    private List<View> mEmojiPageList;
    /**
     * 填充 mEmojiPageList 元素的表情数据
     */
    private List<List<ChatEmojiBody>> mEmojiData;
    /**
     * One adapter per page, in the same order as mEmojiPageList, so index i of both lists refers
     * to emoji group i.
     */
    private List<EmojiAdapter> mEmojiAdapterList;

    private void initEmojiData() {
        mEmojiPageList = new ArrayList<>();
        mEmojiAdapterList = new ArrayList<>();
        // One page per emoji group; for example three groups yield three grids of seven columns
        // each.
        for (int i = 0; i < mEmojiData.size(); i++) {
            GridView grid_view = new GridView(mContext);
            EmojiAdapter adapter = new EmojiAdapter(mContext, mEmojiData.get(i));
            grid_view.setAdapter(adapter);
            mEmojiAdapterList.add(adapter);
            grid_view.setOnItemClickListener(faceOnItemClickListener);
            grid_view.requestFocus();
            grid_view.setNumColumns(7);
            grid_view.setBackgroundColor(Color.TRANSPARENT);
            grid_view.setHorizontalSpacing(2);
            grid_view.setVerticalSpacing(12);
            grid_view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            grid_view.setCacheColorHint(Color.TRANSPARENT);
            grid_view.setPadding(0, 24, 10, 0);
            grid_view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            grid_view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            grid_view.setGravity(Gravity.CENTER);
            mEmojiPageList.add(grid_view);
        }
    }

    /**
     * 初始化 emoji Pager
     */
    private void initEmojiPager() {
        mVpEmoji.setAdapter(new ViewPagerAdapter(mEmojiPageList));
        mVpEmoji.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                mCurrentPageIndex = i;
                updateIndicatorByPosition(i);
            }
        });
        mVpEmoji.setCurrentItem(0);
        // Keeps every page alive off screen, so the grids are not destroyed and rebuilt while
        // paging.
        mVpEmoji.setOffscreenPageLimit(mEmojiPageList.size());
    }

    /**
     * 初始化指示器
     */
    private void initIndicator() {
        // A single page gets no dots; the row is cleared first so calling this again does not
        // duplicate them.
        if (mEmojiPageList != null && mEmojiPageList.size() > 1) {
            mPageIndicator.removeAllViews();
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(12, 12);
            margin.leftMargin = 12;
            margin.rightMargin = 12;
            for (int i = 0; i < mEmojiPageList.size(); i++) {
                ImageView img = new ImageView(mContext);
                mPageIndicator.addView(img, margin);
            }
        }
    }

    /**
     * With three dots and position 1, dot 1 gets the highlighted image and dots 0 and 2 the plain
     * one; with no dots the loop does nothing.
     */
    private void updateIndicatorByPosition(int position) {
        int child_count = mPageIndicator.getChildCount();
        for (int i = 0; i < child_count; i++) {
            ImageView pageItem = (ImageView) mPageIndicator.getChildAt(i);
            pageItem.setImageResource((i == position) ? DrawableResources.nt_emoji_point_2 : DrawableResources.nt_emoji_point_1);
        }
    }

    private AdapterView.OnItemClickListener faceOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            try {
                EmojiAdapter adapter = mEmojiAdapterList.get(mCurrentPageIndex);
                ChatEmojiBody b = (ChatEmojiBody) adapter.getItem(position);
                // The delete item is recognised by its drawable id rather than by its character.
                if (b.getId() == DrawableResources.nt_emoji_del_icon){
                    int selection = mEditTextToControl.getSelectionStart();//获取光标所在位置
                    String text = mEditTextToControl.getText().toString();
                    // Checks the two characters before the cursor; an emoji tag with its space
                    // ("] ") is removed from the last "[" up to the cursor. The text is not
                    // trimmed, so its indices match the editor's.
                    if (selection > 1) {
                        String text2 = text.substring(selection - 2, selection);//截取光标前的字符串进行判断
                        if ("] ".equals(text2)) {
                            // For text "ab[x] " with the cursor at 6, text2 is "] ", the search
                            // back from index 4 finds "[" at 2, and characters 2 to 6 are deleted,
                            // removing the tag and its space.
                            int start = text.lastIndexOf("[", selection - 2);//获取最后一个“[”出现的位置
                            int end = selection;
                            mEditTextToControl.getText().delete(start, end);//删除"["到"]"之间的字符
                            return;
                        }
                        // Any other character before the cursor is removed alone.
                        mEditTextToControl.getText().delete(selection - 1, selection);//直接删除一个字符
                    }
                    // With the cursor right after the first character the two-character check
                    // cannot run, so that character is removed here; at position 0 nothing is
                    // deleted.
                    if(selection==1){
                        mEditTextToControl.getText().delete(selection - 1, selection);//直接删除一个字符
                    }
                }
                // Only items with a character are inserted; the trailing space appended after the
                // span is what the delete branch looks for to recognise a whole tag.
                if (!TextUtils.isEmpty(b.getCharacter())) {
                    SpannableString sp = XNEmotion.addFace(mContext, b.getId(), b.getCharacter());
                    mEditTextToControl.append(sp);
                    mEditTextToControl.append(" ");
                }
            } catch (Exception e) {
                // Any exception thrown while handling a click is printed and the click is
                // otherwise ignored.
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void initCustomData(Bundle bundle) {
        mEmojiData = XNEmotion.getInstance().emojiLists;
    }

    @Override
    protected void initData() {
        initEmojiData();
        initEmojiPager();
        initIndicator();
        // The dots exist only after initIndicator, so the first page is highlighted last.
        updateIndicatorByPosition(0);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResLayout.nt_chat_operator_fragment_emoji, container, false);
        mVpEmoji = (ViewPager) v.findViewById(ResId.vp_contains);
        mPageIndicator = (LinearLayout) v.findViewById(ResId.iv_image);
        return v;
    }

    @Override
    protected void recycle() {
    }

    @Override
    public float getContainerHeight() {
        // Panel height requested from the container, in dp, the same value the photo panel uses.
        return 235;
    }

}
