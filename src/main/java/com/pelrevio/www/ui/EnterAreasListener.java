/*
 * Builds a picker from EnterActivity.addressList at click time and, on a choice, fills tvAreas,
 * starts MainActivity and finishes EnterActivity.
 */
package com.pelrevio.www.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**
 * The area field of EnterActivity: lists the loaded areas; the chosen one is shown in the field
 * and the main screen opens.
 */
class EnterAreasListener implements View.OnClickListener {

    final EnterActivity activity;

    EnterAreasListener(EnterActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        // With no areas loaded yet the click does nothing, so no empty dialog appears.
        if (activity.addressList.isEmpty()) return;
        final String[] names = new String[activity.addressList.size()];
        // Names are copied in list order, so which indexes both names and addressList.
        for (int i = 0; i < names.length; i++) {
            names[i] = activity.addressList.get(i).getArea_name();
        }
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                activity.tvAreas.setText(names[which]);
                activity.startActivity(new Intent(activity, MainActivity.class));
                // Finishing removes EnterActivity, so back from MainActivity does not return here.
                activity.finish();
            }
        }).show();
    }
}
