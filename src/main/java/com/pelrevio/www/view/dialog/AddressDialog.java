/*
 * Lets the user pick one address from a list shown in a dialog that sizes itself through
 * ResizableDialog. The caller supplies the addresses with setData and a callback with setListener,
 * in either order. After show(), tapping a row passes the matching AddreInfo to the callback and
 * closes the dialog.
 */
package com.pelrevio.www.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.AddressAdapter;
import com.pelrevio.www.bean.AddreInfo;

import java.util.List;

public class AddressDialog extends ResizableDialog {

    /**
     * The list the adapter displays; row clicks index into it by position, so it must be set
     * before any row can be tapped.
     */
    private List<AddreInfo> addresses;
    private ListView addressList;
    private AddressAdapter adapter;
    private AddressSelectListener listener;
    /**
     * The add-address icon, exposed through getImageView so callers can attach their own click
     * handling after onCreate has run.
     */
    private ImageView imageView;

    public ImageView getImageView() {
        return imageView;
    }

    public AddressDialog(Context context) {
        super(context);

        // The adapter is created at construction so setData works even before onCreate has
        // attached it to the ListView.
        adapter = new AddressAdapter(context);
    }

    public AddressDialog(Context context, int themeResId) {
        super(context, themeResId);

        adapter = new AddressAdapter(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注意：一定要放在setContentView之前，否则会报AndroidRuntimeException:requestFeature()must be called before adding content
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setCancelable(true);
        setContentView(R.layout.chose_address_dialog);

        addressList = (ListView) findViewById(R.id.list_address);
        addressList.setAdapter(adapter);
        imageView = (ImageView) findViewById(R.id.image_add_address);
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The position comes from the adapter, which holds this same list, so
                    // get(position) returns the tapped row's item.
                    listener.selectListener(addresses.get(position));
                }
                // The dialog closes even when no listener is set.
                dismiss();
            }
        });
    }

    /**
     * The list is stored and also handed to the adapter, and notifyDataSetChanged redraws rows
     * already on screen.
     */
    public void setData(List<AddreInfo> addresses) {
        this.addresses = addresses;
        adapter.setList(addresses);
        adapter.notifyDataSetChanged();
    }

    public void setListener(AddressSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Goes through showDefault, which calls ResizableDialog.show(int, int) and then
        // Dialog.show(), so this override is not called again.
        super.showDefault();
    }

    public interface AddressSelectListener {
        void selectListener(AddreInfo address);
    }
}
