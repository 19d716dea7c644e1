/*
 * Holds one TextInputLayout fixed at construction and acts only in onTextChanged, where it sets
 * that layout's error to null. Each layout therefore needs its own watcher.
 */
package com.calrerix.custom;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

// Clears the layout's error as soon as the user types
public class MyTextWatcher implements TextWatcher {

    private TextInputLayout layout;

    public MyTextWatcher(TextInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        layout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
