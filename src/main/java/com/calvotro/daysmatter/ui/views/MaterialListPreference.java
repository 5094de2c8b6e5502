/*
 * Replaces the ListPreference's built-in dialog with an appcompat AlertDialog that shows the same
 * entries as single-choice items, and stores the picked entry value only when the change listener
 * accepts it.
 */
package com.calvotro.daysmatter.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.ListPreference;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Customized ListPreference
 */
public class MaterialListPreference extends ListPreference {
    /**
     * Kept because the dialog builder needs a Context outside the constructors.
     */
    private Context context;

    public MaterialListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MaterialListPreference(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void showDialog(Bundle state) {
        // The entries are copied to strings so that indexOf can find the current entry and
        // pre-check it; when no value is set or nothing matches, the index is -1 and no item is
        // checked.
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < this.getEntries().length; i++) {
            list.add(this.getEntries()[i].toString());
        }

        new AlertDialog.Builder(context)
                .setTitle(this.getTitle())
                .setIcon(this.getDialogIcon())
                .setNegativeButton(this.getNegativeButtonText(), null)
                .setSingleChoiceItems(this.getEntries(), list.indexOf(this.getEntry()),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // A tap first dismisses the dialog, then takes the value at the
                                // same index in the entry values; if callChangeListener returns
                                // false, the stored value stays unchanged.
                                if (which >= 0 && MaterialListPreference.this
                                        .getEntryValues() != null) {
                                    String value = MaterialListPreference.this.getEntryValues()[which]
                                            .toString();
                                    if (MaterialListPreference.this.callChangeListener(value)) {
                                        MaterialListPreference.this.setValue(value);
                                    }
                                }
                            }
                        }).show();
    }
}
