/*
 * LinearLayout that makes RadioButtons anywhere in its subtree, not just direct children, act as
 * one single-choice group. Buttons are registered as views are added, or through a full rescan in
 * notifyChildStateChanged. Each gets the shared check and click listeners and an entry in
 * radioButtonEntries, which checkedPosition indexes. Checking any button unchecks the entry at
 * checkedPosition and moves the index. The group's own hierarchy listener keeps the list in step
 * when children are removed, while a caller's listener is only stored and forwarded. Nested
 * MyRadioGroups keep their own buttons.
 */
package com.pelrevio.www.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import app.StyleableIds;
import app.callback.OkListener;

import java.util.ArrayList;

public class MyRadioGroup extends LinearLayout {

    private final String TAG = MyRadioGroup.class.getSimpleName();

    /**
     * One entry per button in discovery order; one child container can yield several entries.
     */
    private ArrayList<RadioButtonEntry> radioButtonEntries = new ArrayList<>();
    private OnItemCheckChangedListener itemCheckListener;
    private int checkedPosition = -1;//默认不选中

    private OkListener<MyRadioGroup, Integer> itemClickCallback; //点击回调

    /**
     * -2：无属性
     * -1：用户自定义
     * 其他数字：指定位置check
     */
    private int initialCheckState = -2;

    //RadioButton选中状态监听
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking the old entry re-enters this listener with isChecked false, which does
            // nothing. Setting an already checked button checked again fires no callback.
            if (buttonView.isChecked()) {
                //先取消之前的选中状态
                if (checkedPosition != -1)
                    radioButtonEntries.get(checkedPosition).button.setChecked(false);
                //更改当前选中位置标记
                checkedPosition = indexOfButton((RadioButton) buttonView);
            }
        }
    };

    //OnClick事件拦截,解决收集不到拓展布局中RadioButton的的OnClick事件问题
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // CompoundButton toggles before it runs click listeners, so checkedPosition already
            // points at the tapped button here.
            if (itemClickCallback != null)
                itemClickCallback.clickOk(MyRadioGroup.this,checkedPosition);
        }
    };

    private HierarchyChangeListenerWrapper hierarchyListenerWrapper = new HierarchyChangeListenerWrapper();

    public MyRadioGroup(Context context) {
        super(context);
        initAttributes(null);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    //特殊情况的处理，如调用LayoutInflater.from(this).inflate(R.layout.xxx,this)
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every ViewGroup addView overload ends here, inflation included, and registration runs
        // after attaching so getChildCount already counts the child.
        super.addView(child, index, params);
        registerChild(child, index);
    }

    /**
     * @return 当前选中的RadioButton的位置
     */
    public int getCheckPosition() {
        return checkedPosition;
    }

    /**
     * 通知子布局发送改变时，重新recollect
     */
    public MyRadioGroup notifyChildStateChanged() {
        // Rebuilds the list from scratch; checkedPosition follows the checked button to its new index.
        RadioButton checkedButton = checkedPosition != -1 ? radioButtonEntries.get(checkedPosition).button : null;
        radioButtonEntries.clear();
        for (int i = 0; i < getChildCount(); i++)
            collectButtons(getChildAt(i), i);
        // Becomes -1 if the formerly checked button is gone from the subtree.
        checkedPosition = checkedButton != null ? indexOfButton(checkedButton) : -1;
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        //处理xml属性设置默认选中非0位置的情况
        if (initialCheckState >= radioButtonEntries.size()) {
            if (!radioButtonEntries.isEmpty()) {
                initialCheckState = -1;
                setChecked(0);
            } else {
                initialCheckState = -2;
            }
        } else {
            Log.e(TAG, "onFinishInflate: xml position超出radiobutton个数");
        }
    }

    /**
     * 设置指定RadioButton为选中
     */
    public MyRadioGroup setChecked(RadioButton button) {
        for (int i = 0; i < radioButtonEntries.size(); i++)
            if (radioButtonEntries.get(i).button == button)
                return checkAt(i);
        Log.e(TAG, "setChecked: 没有找到button");
        return this;
    }

    /**
     * 设置指定id的RadioButton为选中
     */
    public MyRadioGroup setCheckedId(int id) {
        for (int i = 0; i < radioButtonEntries.size(); i++)
            if (radioButtonEntries.get(i).button.getId() == id)
                return checkAt(i);
        Log.e(TAG, "setCheckedId: 没有找到包对应资源的radiobutton");
        return this;
    }

    /**
     * 设置指定对应的position为选中
     */
    public MyRadioGroup setCheckedInGroupPosition(int position) {
        // Matches the direct-child index stored in each entry, so this checks the first button
        // inside that child.
        for (int i = 0; i < radioButtonEntries.size(); i++)
            if (position == radioButtonEntries.get(i).position)
                return checkAt(i);
        Log.e(TAG, "setCheckedInGroupPosition: 没有找到包含的radiobutton");
        return this;
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        //先缓存listener，call 委托
        hierarchyListenerWrapper.delegateListener = listener;
    }

    public MyRadioGroup setOnItemCheckChangedListener(OnItemCheckChangedListener listener) {
        itemCheckListener = listener;
        return this;
    }

    public MyRadioGroup setOnItemClickListener(OkListener<MyRadioGroup,Integer> callback){
        itemClickCallback = callback;
        return this;
    }

    private void collectButtons(View v, int collectPosition) {
        if (v instanceof RadioButton) {
            RadioButton button = (RadioButton) v;
            //注册监听
            button.setOnCheckedChangeListener(checkedChangeListener);
            button.setOnClickListener(clickListener);

            radioButtonEntries.add(new RadioButtonEntry(button, collectPosition));
        } else if (v instanceof ViewGroup && !(v instanceof MyRadioGroup)) {
            // Nested MyRadioGroups are skipped so their buttons stay in their own group; other
            // containers are searched with the same child index.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collectButtons(((ViewGroup) v).getChildAt(i), collectPosition);
        }
    }

    /**
     * Installs the wrapper through super.setOnHierarchyChangeListener, because this class's
     * override only stores a delegate.
     */
    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableIds.MyRadioGroup);
            initialCheckState = ta.getInteger(0, -2);
            ta.recycle();
        }
        //设置自带回调监听
        super.setOnHierarchyChangeListener(hierarchyListenerWrapper);
    }

    public MyRadioGroup setChecked(int position) {
        // Only the upper bound is checked, so position must not be negative.
        if (position < radioButtonEntries.size())
            return checkAt(position);
        else
            Log.e(TAG, "setChecked: position应该在radiobutton个数之内");
        return this;
    }

    //注册一个button与其View，集中push到list中
    private void registerChild(View v, int position) {
        // Appends (index -1) and an index equal to getChildCount() - 2 are registered in place;
        // any other index runs a full rescan that recomputes every position.
        if (position < 0 || position == getChildCount() - 2) {   //对于addView一个带有xml布局的ViewGroup，在Finish之前，通过addView，但无法在这里触发onViewAdded
            if (v instanceof RadioButton) {
                RadioButton button = (RadioButton) v;

                //对未指定其状态的RadioButton进行处理
                switch (initialCheckState) {
                    case -2:    //无状态属性指定，默认情况下选中第一个RadioButton
                        initialCheckState = -1;
                        if (!button.isChecked())
                            button.setChecked(true);
                        break;
                    case -1:    //用户手动设置
                        button.setChecked(false);
                        break;
                    // Example with state 2: the first two buttons keep their XML state. The third,
                    // registered when the list holds 2 entries, is checked and the state drops to
                    // -1, so later buttons are forced unchecked.
                    default:
                        //设置选中position 已有其他处理
                        if (radioButtonEntries.size() == initialCheckState) {
                            //添加新的position=initialCheckState的RadioButton，标记为选中状态
                            button.setChecked(true);
                            initialCheckState = -1;
                        }
                        break;
                }

                //注册监听
                button.setOnCheckedChangeListener(checkedChangeListener);
                button.setOnClickListener(clickListener);

                // With index -1 the child is the last one, at getChildCount() - 1; buttons nested
                // in it reuse that value through the recursive call.
                radioButtonEntries.add(new RadioButtonEntry(button, position < 0 ? getChildCount() - 1 : position));
                if (button.isChecked())
                    checkedPosition = radioButtonEntries.size() - 1;
            } else if (v instanceof ViewGroup && !(v instanceof MyRadioGroup)) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                    registerChild(((ViewGroup) v).getChildAt(i), position);
            }
        } else {
            notifyChildStateChanged();
        }
    }

    private void unregisterChild(View v) {
        if (v instanceof RadioButton) {
            RadioButton button = (RadioButton) v;

            button.setOnCheckedChangeListener(null);
            button.setOnClickListener(null);

            for (int i = 0; i < radioButtonEntries.size(); i++)
                if (button == radioButtonEntries.get(i).button) {
                    // Example: entries A, B and C with C checked (2). Removing A (i = 0) shifts C
                    // to index 1, so checkedPosition drops to 1.
                    radioButtonEntries.remove(i);

                    //重写整理checkedPosition，以保持正确的所选中的button位置
                    if (checkedPosition > i)
                        checkedPosition--;
                    else if (checkedPosition == i) {
                        if (radioButtonEntries.isEmpty()) {
                            checkedPosition = -1;
                        } else {
                            // Cleared before checking entry 0 so checkedChangeListener does not
                            // try to uncheck the stale index, which may now hold another button or
                            // lie past the end.
                            checkedPosition = -1;
                            radioButtonEntries.get(0).button.setChecked(true);
                            checkedPosition = 0;
                        }
                    }
                    break;
                }
        } else if (v instanceof ViewGroup && !(v instanceof MyRadioGroup)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                unregisterChild(((ViewGroup) v).getChildAt(i));
        }
    }

    //找出button在已收集的RadioButton集合中的位置，如果未找到即-1
    private int indexOfButton(RadioButton button) {
        for (int i = 0; i < radioButtonEntries.size(); i++)
            if (radioButtonEntries.get(i).button == button)
                return i;
        return -1;
    }

    //对position位置的RadioButton进行check处理
    private MyRadioGroup checkAt(final int position) {
        // Checking the button runs checkedChangeListener, which updates checkedPosition before
        // itemCheckListener is told. Taps skip checkAt, so itemCheckListener hears only checks
        // made through checkAt.
        if (position != checkedPosition) {
            //先check上该RadioButton，后触发OnItemCheckChangedListener
            radioButtonEntries.get(position).button.setChecked(true);

            if (itemCheckListener != null) {
                itemCheckListener.onItemCheckChanged(MyRadioGroup.this,
                        radioButtonEntries.get(position).button, position);
            }
        } else {
            Log.i(TAG, "setChecked: 已是选中状态");
        }
        return MyRadioGroup.this;
    }

    /**
     * 关联按钮类的绑定处理
     */
    //包含的RadioButton集合
    protected class RadioButtonEntry {
        public RadioButton button;      //radiobutton
        /**
         * Index of the direct child holding the button, shared by every button inside one
         * container.
         */
        public int position;            //所在Container的添加位置

        public RadioButtonEntry() {

        }

        public RadioButtonEntry(RadioButton button, int position) {
            this.button = button;
            this.position = position;
        }
    }

    //OnCheckedChangeListener
    public interface OnItemCheckChangedListener {
        /**
         * 选中项变更通知
         * @param group         当前RadioGroup对象
         * @param button        选中的RadioButton对象
         * @param checkPosition 选中项position
         */
        void onItemCheckChanged(MyRadioGroup group, RadioButton button, int checkPosition);
    }

    /**
     * 监听自View，处理动态增删View
     */
    //继承HierarchyChangeListener，包覆向上回调方法
    protected class HierarchyChangeListenerWrapper implements OnHierarchyChangeListener {
        public OnHierarchyChangeListener delegateListener;

        @Override
        public void onChildViewAdded(View parent, View child) {
            if (delegateListener != null)
                delegateListener.onChildViewAdded(parent, child);
            //暂时没有处理
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            // The button is detached and the checked fallback applied first, then the rescan
            // renumbers the positions.
            unregisterChild(child);
            notifyChildStateChanged();

            if (delegateListener != null)
                delegateListener.onChildViewRemoved(parent, child);
        }
    }
}
