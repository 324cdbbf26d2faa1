/*
 * Enforces a character limit on one EditText. register stores the field and the limit and attaches
 * this watcher, beforeTextChanged keeps the incoming sequence, and afterTextChanged trims the text
 * and warns. register must run before any edit, because afterTextChanged reads the stored
 * EditText.
 */
package com.elvavan.cnmeach.module.secret;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

public class TextWatcherLimit implements TextWatcher {

    private CharSequence previousText;
    private int maxLength;
    private EditText editText;
    private int selectionStart;
    private int selectionEnd;

    /**
     * Removes the character before the cursor and warns when the text is longer than the limit.
     */
    @Override
    public void afterTextChanged(Editable editable) {

        selectionStart = editText.getSelectionStart();
        selectionEnd = editText.getSelectionEnd();
        // The check uses the sequence saved in beforeTextChanged. With maxLength 100 and 101
        // characters, the text is set again after the deletion and the cursor returns to its old
        // start index.
        if (previousText.length() > maxLength) {
            Toast.makeText(editText.getContext(), "文字不能超过"+maxLength+"字！", Toast.LENGTH_SHORT).show();
            editable.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionStart;
            editText.setText(editable);
            editText.setSelection(tempSelection);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        previousText = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void register(EditText editText, int maxLength) {

        this.editText = editText;
        this.maxLength = maxLength;
        editText.addTextChangedListener(this);
    }
}
