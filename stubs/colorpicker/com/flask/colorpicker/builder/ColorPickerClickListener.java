// Stand-in for the colour picker library's positive-button listener, written for this project
// from its callers (OffLineQrLetterFragment, OnLineLoveLetterResultActivity): it receives the
// chosen colour and the colours chosen in the dialog.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {

    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
