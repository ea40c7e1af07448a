/*
 * Keeps a category's detail line in step with its description field. After every edit, the detail
 * view is set to the field's full current text; the other two callbacks do nothing.
 */
package editor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that syncs the description EditText to the detail view TextView.
 */
public final class DescriptionWatcher implements TextWatcher {

    public final CategoryEditor mEditor;

    public DescriptionWatcher(CategoryEditor editor) {
        mEditor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        mEditor.detailView.setText(mEditor.descriptionInput.getText());
    }
}
