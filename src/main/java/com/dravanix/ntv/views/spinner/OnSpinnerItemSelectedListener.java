package com.dravanix.ntv.views.spinner;

import android.view.View;

/**
 * Told when an entry of a {@link NiceSpinner} is chosen. position and id are both the entry's
 * index, and view is the spinner.
 */
public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
