/*
 * A horizontal market picker: each market in the list becomes an inflated item one third of the
 * display wide, and the item in the middle slot is the selected one. init builds the items and
 * picks the starting index. onLayout places the items in fixed slots and records the left and
 * right tap zones. onTouchEvent handles drags through handleMove and taps through
 * scrollToNeighbor. Every index change goes through updateSelection, which moves the highlight and
 * reports the market id to the ScrollListener, and after a switch dragging stays locked through
 * canMove until setIsMoved(true) is called.
 */
package com.pelrevio.www.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.AddressFive;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.ViewUtils;

import java.util.List;

/**
 * 可左右滑动选择市场的控件
 */
public class CustomScrollView extends ViewGroup {

    /**
     * Set in init to a third of the display width, so three items span that width; one selection
     * step scrolls exactly this distance.
     */
    private int childWidth; // 每一个子VIEW的宽度
    private int childHeight;// 每一个子VIEW的高度
    private float lastX = 0;// 记录上次移动的X坐标
    private float downX = 0;// 手指按压屏幕的X坐标
    /**
     * Index of the highlighted item. init sets it to 0 for two items and to 1 for three or more,
     * and leaves it untouched for zero or one, which is why every switch checks it against
     * totalCount first.
     */
    private int currentIndex; // 当前选中的VIEW索引
    private Context context;
    /**
     * Only assigned when there are at least two items; the switch bounds checks and the listener
     * callback use it rather than getChildCount.
     */
    private int totalCount; // 一共有多少个VIEW
    /**
     * 记录控件的宽
     */
    private int contentWidth = 0;
    /**
     * Gates drag handling in ACTION_MOVE. Every switch sets it false, and only setIsMoved sets it
     * back to true, so a drag cannot switch again until that call; taps do not check it.
     */
    private boolean canMove = true;
    /**
     * True once a switch has happened in the current gesture, so ACTION_UP skips its own snap and
     * tap logic; ACTION_UP clears it at the end.
     */
    private boolean isScrolling = false;// 是否正在滚动
    /**
     * Marks a gesture that moved enough not to count as a tap; the tap check in ACTION_UP reads
     * it, and that check's else branch clears it.
     */
    private boolean hasScrolled = false; // 在DOWN后是否有过滚动
    private boolean isEdgeTapped = false;// 是否点击了最前面或者最后面的区域
    private ScrollListener scrollListener;
    private int moveDistance;// 手指滑动一次的距离
    /**
     * Sum of the drag scrolls applied in this gesture, positive when the content moved left. The
     * snap code scrolls by childWidth minus it, or back by it, so the offset lands on whole item
     * widths; ACTION_UP resets it to 0.
     */
    private int totalScrollDistance;// 已经滚动的距离

    /**
     * Parallel to the children: child i shows markets.get(i), and updateSelection uses the same
     * index to read the market id.
     */
    private List<AddressFive> markets;

    /**
     * This and the next three constructors leave markets null, so init only computes sizes and
     * adds no items until setData is called.
     */
    public CustomScrollView(Context context) {
        super(context);
        init(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * markets is set before init, so the items are already built when the constructor returns.
     */
    public CustomScrollView(Context context, List<AddressFive> markets) {
        super(context);
        this.markets = markets;
        init(context);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Called from updateSelection for taps and drags alike; the default highlight chosen in init
     * does not trigger it.
     */
    public interface ScrollListener {
        /**
         * 选中条目改变时的回调方法
         * 
         * @param marketId 选中的市场id
         */
        void scrollOk(String marketId);
    }

    /**
     * 为控件设置数据
     * 
     * @param markets
     */
    public void setData(List<AddressFive> markets) {
        // The old children and scroll go; init then adds a new set of children for the list.
        this.markets = markets;
        removeAllViews();
        // The scroll is reset because the default index assumes an unscrolled view: with three or
        // more items, offset 0 puts index 1 in the middle slot.
        scrollTo(0, 0);
        init(context);
        invalidate();
    }

    // 初始化参数，添加子VIEW
    private void init(Context context) {

        this.context = context;
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        childWidth = wm.getDefaultDisplay().getWidth() / 3;
        // 计算要得到50DP转换为px的大小
        childHeight = ViewUtils.dip2px(50);

        LogUtils.i("GustomLine", "childWidth:childheight" + childWidth + ":" + childHeight);
        // 根据 list 来设置条目
        if (markets != null && markets.size() > 0) {
            LogUtils.i("GustomLine", "addChilder");
            for (int i = 0; i < markets.size(); i++) {
                // Inflated with no parent. updateSelection later casts each item to LinearLayout
                // and scans its direct children for an ImageView and a TextView, so the item
                // layout must keep that shape.
                View linearLayout = LayoutInflater.from(context).inflate(R.layout.child_view, null);
                TextView text = (TextView)linearLayout.findViewById(R.id.tv_child);
                ImageView image = (ImageView)linearLayout.findViewById(R.id.image_child);
                String itemdata = markets.get(i).getMarket_name();
                // Longer names are cut to six characters: a nine-character name shows its first
                // six followed by an ellipsis.
                if (itemdata.length() > 6) {
                    itemdata = itemdata.substring(0, 6) + "…";
                }
                text.setText(itemdata);
                text.setTag(i);

                // A single market is shown as selected. Otherwise the item in the middle slot is
                // highlighted, matching the default currentIndex set below: index 0 of two, else 1.
                if (markets.size() == 1) {
                    image.setVisibility(View.VISIBLE);
                    text.setTextColor(context.getResources().getColor(R.color.c_time0113_fff));
                } else {
                    if (i == (markets.size() == 2 ? 0 : 1)) {
                        image.setVisibility(View.VISIBLE);
                        text.setTextColor(context.getResources().getColor(R.color.c_time0113_fff));
                    } else {
                        image.setVisibility(View.GONE);
                        text.setTextColor(context.getResources().getColor(R.color.c_time0113_ff0033));
                    }
                }

                // The width matches childWidth, but the actual placement is done in onLayout with
                // fixed rectangles.
                addView(linearLayout, new LayoutParams(childWidth, 350));
            }

            // 默认选中第二个元素
            switch (getChildCount()) {

                // For zero or one item, currentIndex and totalCount are not assigned here and keep
                // their earlier values.
                case 0:
                    // 没有孩子，不执行滚动

                    break;
                case 1:
                    // 只有一个孩子，不执行滚动

                    break;
                // With two children the selection index starts at 0, the item the highlight set
                // above marks.
                case 2:
                    // 两个孩子的情况，设置默认初始位置是第一个项目
                    currentIndex = 0;
                    totalCount = 2;
                    break;

                default:
                    // 孩子更多的时候，默认选中第二个
                    // 子类个数设定
                    currentIndex = 1;
                    totalCount = getChildCount();
                    break;
            }
        }
    }

    // 向前或向后移动一个条目
    private void scrollToNeighbor(int aroundIndex) {
        // 向后移动一个孩子位置,注意当前位置不能是最后一个

        if (aroundIndex > 0 && currentIndex >= 0 && currentIndex < totalCount - 1) {
            // 当前的选择索引增加
            currentIndex++;
            // Completes one step from wherever a drag left the content; after a tap
            // totalScrollDistance is 0, so with childWidth 360 this scrolls 360 and brings the
            // next item into the middle slot.
            updateSelection(currentIndex);
            // 保证滑动了一个 VIEW 的位置
            scrollBy(childWidth - totalScrollDistance, 0);
            isScrolling = true;
            canMove = false;

        }

        // 向前回退一个孩子位置,注意当前位置不能是第一个
        if (aroundIndex < 0 && currentIndex > 0 && currentIndex < totalCount) {
            currentIndex--;
            updateSelection(currentIndex);
            // The backward step mirrors this: after a tap it is scrollBy(-360) for a childWidth of
            // 360.
            scrollBy(-(childWidth + totalScrollDistance), 0);
            canMove = false;
            isScrolling = true;

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes the full size offered by the parent, whatever the measure mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // 每一个孩子的测量尺寸
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            // 量出每一个子对象的尺寸
            childAt.measure(childWidth, 350);
            contentWidth += childWidth;
        }
    }

    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        int childCount = getChildCount();
        // 初始的起点
        int left = 0;
        switch (childCount) {
            case 0:
                // 没有孩子，不用进行摆放
                break;
            case 1:
                // 只有一个孩子，进行中心对齐方式摆放
                LinearLayout child0 = (LinearLayout)getChildAt(0);
                // A single item sits in the middle third, from childWidth to twice childWidth.
                left += childWidth;
                // Items start 10dp below the top and end at childHeight, which is 50dp.
                int topchild0 = 0 + ViewUtils.dip2px(10);
                child0.layout(left, topchild0, left + childWidth, childHeight);
                break;
            case 2:
                // 两个孩子的情况，摆放在中间
                left += childWidth;
                for (int i = 0; i < 2; i++) {
                    LinearLayout childAt = (LinearLayout)getChildAt(i);
                    // 这个是上边距
                    int topchild1 = 0 + ViewUtils.dip2px(10);
                    childAt.layout(left, topchild1, left + childWidth, childHeight);
                    left += childWidth;
                }
                break;
            // Items are laid end to end from x 0. At scroll 0, index 1 is in the middle, and each
            // step of childWidth moves the next one in.
            default:
                // 当孩子数多于两个时正常摆放从0，依次向后摆放，铺满父类容器
                for (int i = 0; i < childCount; i++) {
                    // 保存第一个条目的位置
                    if (i == 0) {
                        // These bounds (0 to childWidth, and 2·childWidth to 3·childWidth) are
                        // compared with ev.getX(), which is relative to the view, so they mark the
                        // left and right thirds whatever the scroll; they are only set when there
                        // are three or more items.
                        firstLeft = 0;
                        firstRight = childWidth;
                    }
                    // 保存第三个条目的位置
                    if (i == 2) {
                        lastLeft = left;
                        lastRight = left + childWidth;
                    }
                    LinearLayout childAt = (LinearLayout)getChildAt(i);
                    // 这个是上边距
                    int topchild1 = 0 + ViewUtils.dip2px(10);
                    childAt.layout(left, topchild1, left + childWidth, childHeight);
                    // 起点落后于下一个孩子childWidth
                    left += childWidth;
                }
                break;
        }
    }

    // 第一个和第三个条目的位置，用于判断点击的区域
    private float firstLeft, firstRight, lastLeft, lastRight;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Stops the parent from intercepting, so horizontal drags reach this view for the whole
        // gesture.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        float currentX = (int)ev.getX();
        switch (getChildCount()) {
            // With fewer than two items there is nothing to switch to, so the event goes to the
            // default handling.
            case 0:
                // 没有孩子，不处理滑动
                super.onTouchEvent(ev);
                break;
            case 1:
                // 只有一个孩子，不处理滑动
                super.onTouchEvent(ev);
                break;
            default:
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = ev.getX();
                        lastX = (int)currentX;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 手指本次移动的距离
                        moveDistance = (int)((int)currentX - lastX);
                        int disTanceX = (int)((int)ev.getX() - downX);
                        LogUtils.i("GustomLine", "movedX-->disTanceX-->" + lastX + "---" + moveDistance);
                        if (canMove) {
                            LogUtils.i("GustomLine", "currentIndex:totalIndex-->" + currentIndex + ":" + totalCount);
                            if (currentIndex >= 0 && currentIndex < totalCount) {
                                handleMove(currentIndex, disTanceX, moveDistance);
                            }
                        }
                        lastX = (int)currentX;
                        break;
                    case MotionEvent.ACTION_UP:
                        float totalDistance = ev.getX() - downX;
                        LogUtils.i("GustomLine", "lastX:totalDistance-->" + ev.getX() + ":" + totalScrollDistance);
                        // 滑动距离超过200时，复原之前的滚动距离
                        if (!isScrolling && Math.abs(totalDistance) > 200) {
                            if (totalScrollDistance != 0 && Math.abs(totalScrollDistance) > 10) {
                                scrollBy(-totalScrollDistance, 0);
                                hasScrolled = true;
                            } else {
                                scrollBy(-totalScrollDistance, 0);
                                hasScrolled = false;
                            }
                        }
                        // 滑动距离小于200时，按方向移动一个条目，或者当作点击处理
                        if (!isScrolling && Math.abs(totalDistance) < 200) {
                            // 下面进行判断是左滑还是右滑，如果是右滑，移动当前的VIEW减一，如果是左滑，移动当前的VIEW加一

                            if (totalScrollDistance != 0 && Math.abs(totalScrollDistance) > 10) {
                                // 这个是往左侧滚动
                                hasScrolled = true;
                                // Finger moved left, so the content scrolled forward. With
                                // childWidth 360 and a 100 px drag, totalScrollDistance is 100,
                                // and scrollBy(260) completes the step to 360.
                                if (totalDistance < 0) {
                                    // 向后移动一个孩子位置,注意当前位置不能是最后一个
                                    if (currentIndex >= 0 && currentIndex < totalCount - 1) {
                                        // 当前的选择索引增加
                                        currentIndex++;
                                        updateSelection(currentIndex);
                                        // 保证滚动了一个子条目的距离
                                        scrollBy(childWidth - totalScrollDistance, 0);
                                        isScrolling = true;
                                        canMove = false;

                                    }
                                }

                                // 这个是往右侧滚动
                                if (totalDistance > 0) {
                                    // 向前回退一个孩子位置,注意当前位置不能是第一个
                                    if (currentIndex > 0 && currentIndex < totalCount) {
                                        // Finger moved right: with totalScrollDistance at -100,
                                        // scrollBy(-(360 - 100)) = -260 brings the total to -360.
                                        currentIndex--;
                                        updateSelection(currentIndex);
                                        LogUtils.i("GustomLine", "total-->dis" + totalScrollDistance + ":"
                                            + (childWidth + totalScrollDistance));
                                        scrollBy(-(childWidth + totalScrollDistance), 0);

                                        canMove = false;
                                        isScrolling = true;

                                    }
                                }
                                // Marks the gesture as a drag, so the tap check below falls into
                                // its else branch and clears hasScrolled again.
                                isEdgeTapped = false;
                                hasScrolled = true;

                            }
                            // 当真的没有滚动的时候才去判断是否是收到了点击事件
                            LogUtils.i("GustomLine", "isChange:isScroll:" + isScrolling + "--" + hasScrolled);
                            // Only a gesture with no switch and no drag counts as a tap. A tap in
                            // the left zone recorded by onLayout steps back, a tap in the right
                            // zone steps forward, and a tap elsewhere does nothing.
                            if (!isScrolling && !hasScrolled) {
                                if (ev.getX() >= firstLeft && ev.getX() <= firstRight) {
                                    LogUtils.i("GustomLine", "first");
                                    // 代表点击的是前面的条目，所以应该向前滚动
                                    scrollToNeighbor(-1);
                                    isEdgeTapped = true;
                                }
                                // 代表点击的是后面的条目，所以应该向后滚动
                                if (ev.getX() >= lastLeft && ev.getX() <= lastRight) {
                                    LogUtils.i("GustomLine", "last");
                                    scrollToNeighbor(1);
                                    isEdgeTapped = true;
                                }
                            } else {
                                hasScrolled = false;
                            }
                        }
                        // 一次手势结束后计数器归0
                        totalScrollDistance = 0;
                        // Reset for every gesture; canMove is not reset here and stays false after
                        // a switch.
                        isScrolling = false;
                        break;
                }
                break;
        }
        // Every event is consumed, even with fewer than two items, so the parent never receives
        // it.
        return true;
    }

    /**
     * 处理手指拖动，拖动超过一个条目的宽度时切换选中的条目
     * 
     * @param index 当前选中的索引
     * @param disX 从按下到现在手指移动的距离
     * @param moved 手指本次移动的距离
     */
    private void handleMove(int index, int disX, int moved) {
        // Content follows the finger unless the drag pushes past an end (first item dragged right,
        // last item dragged left). There it stays put, and a push of more than 10 px still marks
        // the gesture as not a tap.
        LogUtils.i("GustomLine", "moved-->" + disX);
        // 在第一个条目往右拖或者最后一个条目往左拖的时候不滑动
        if (!(index == 0 && disX > 0 || index == totalCount - 1 && disX < 0)) {
            // 累计已经滚动的距离
            totalScrollDistance += -moved;
            // 跟随手指滚动
            scrollBy(-moved, 0);
        } else if (Math.abs(disX) > 10) {
            // 拖动过的手势不当作点击
            hasScrolled = true;
        }

        // A drag more than one item width to the right steps back during the move. With childWidth
        // 360 and a 370 px drag, totalScrollDistance is about -370, so scrollBy(-(360 - 370)) = 10
        // leaves the offset exactly one width back.
        if (disX > childWidth) {
            LogUtils.i("GustomLine", "last");
            // 向前回退一个孩子位置,注意当前位置不能是第一个
            if (currentIndex > 0 && currentIndex < totalCount) {
                currentIndex--;
                updateSelection(currentIndex);
                LogUtils.i("GustomLine", "total-->dis" + totalScrollDistance + ":"
                    + (childWidth + totalScrollDistance));
                if (totalScrollDistance < -childWidth / 1) {
                    scrollBy(-(childWidth + totalScrollDistance), 0);
                } else {
                    scrollBy((childWidth + totalScrollDistance), 0);
                }
                canMove = false;
                isScrolling = true;

            }
        } else if (disX < -childWidth) {
            // A drag more than one width to the left steps forward: with totalScrollDistance about
            // 370, scrollBy(360 - 370) = -10 gives a net scroll of 360.
            LogUtils.i("GustomLine", "next");
            // 向后移动一个孩子位置,注意当前位置不能是最后一个
            if (currentIndex >= 0 && currentIndex < totalCount - 1) {
                // 当前的选择索引增加
                currentIndex++;
                updateSelection(currentIndex);
                // 保证滚动了一个子条目的距离
                scrollBy(childWidth - totalScrollDistance, 0);
                isScrolling = true;
                canMove = false;
            }
        }

    }

    /**
     * 当更新条目的时候更新选中效果
     */
    private void updateSelection(int index) {
        // Clears the highlight on every item, then highlights the one at index, so a valid call
        // leaves exactly one item marked.
        LogUtils.i("GustomLine", "currentIndex-->" + index);
        // 索引越界的时候不做处理
        if (index < 0 || index >= getChildCount()) {
            return;
        }

        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout childAt = (LinearLayout)getChildAt(i);
            for (int j = 0; j < childAt.getChildCount(); j++) {
                View btn = childAt.getChildAt(j);
                if (btn instanceof ImageView) {
                    ((ImageView)btn).setVisibility(View.GONE);
                }
                if (btn instanceof TextView) {
                    ((TextView)btn).setTextColor(context.getResources().getColor(R.color.c_time0113_ff0033));
                }
            }
        }

        LinearLayout currentChild = (LinearLayout)getChildAt(index);
        for (int i = 0; i < currentChild.getChildCount(); i++) {
            View btn = currentChild.getChildAt(i);
            if (btn instanceof ImageView) {
                ((ImageView)btn).setVisibility(View.VISIBLE);
            }
            if (btn instanceof TextView) {
                ((TextView)btn).setTextColor(context.getResources().getColor(R.color.c_time0113_fff));
            }
        }
        // The id is read at the same index from markets, so the list must still match the children
        // it was built from.
        if (scrollListener != null && index >= 0 && index < totalCount) {
            String marketId = markets.get(index).getMarket_id();
            scrollListener.scrollOk(marketId);
        }
    }

    /**
     * 设置是否可以拖动 当条目更新成功后才不锁定状态
     * 
     * @param isMoved
     */
    public void setIsMoved(boolean isMoved) {
        // Passing true re-enables drag switching after a switch; nothing in this class sets
        // canMove back to true.
        this.canMove = isMoved;
    }
}
