/*
 * DialogFragment that shows a message passed through its arguments, so the text comes back when
 * the fragment is recreated. newInstance stores the message under "name", and onCreateView reads
 * it back, removes the title bar and puts the text in the content view.
 */
package com.pelrevio.www.view.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelrevio.www.R;

/**
 * 警告dialog
 */
public class WarningDialogFragment extends DialogFragment {
    private String message;
    private TextView contentText;

    /**
     * 创建实例并通过arguments传递参数
     */
    public static WarningDialogFragment newInstance(String name){
        WarningDialogFragment f = new WarningDialogFragment();
        Bundle args = new Bundle();
        // This key must match the one read in onCreateView.
        args.putString("name", name);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取参数
        Bundle args=getArguments();
        // Without arguments, message stays null and setText shows empty text.
        if(args!=null){
            message=args.getString("name");
        }

        // The fragment's dialog already exists when onCreateView runs, and the title feature has
        // to be requested before its content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题

        setCancelable(true);//始终可取消dialog

        View v = inflater.inflate(R.layout.dialog_hint_warning, container, false);
        TextView titleText=(TextView) v.findViewById(R.id.tv_title);
        contentText=(TextView) v.findViewById(R.id.tv_content);
        contentText.setText(message);
        return v;
    }
}
