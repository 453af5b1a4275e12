package com.dravanix.ntv.views.spinner;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the selected entry of a list. A tap lists the entries in a dialog. A choice is shown,
 * becomes the selected index and is passed to the listener.
 */
public class NiceSpinner extends AppCompatTextView {

    private final List<String> entries = new ArrayList<>();
    private int selectedIndex = 0;
    private OnSpinnerItemSelectedListener onSpinnerItemSelectedListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showEntries());
    }

    /**
     * Copies the entries, so later changes to the list don't show until it is attached again.
     * The first entry is selected.
     */
    public void attachDataSource(List<String> dataset) {
        entries.clear();
        entries.addAll(dataset);
        selectedIndex = 0;
        setText(entries.isEmpty() ? "" : entries.get(0));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        onSpinnerItemSelectedListener = listener;
    }

    private void showEntries() {
        if (entries.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(getContext())
                .setItems(entries.toArray(new String[0]), (dialog, which) -> {
                    selectedIndex = which;
                    setText(entries.get(which));
                    if (onSpinnerItemSelectedListener != null) {
                        onSpinnerItemSelectedListener.onItemSelected(this, this, which, which);
                    }
                })
                .show();
    }
}
