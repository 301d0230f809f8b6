// Stand-in for flask colorpicker's ColorPickerClickListener: only the members this app calls.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    /**
     * @param allColors every colour the picker offered
     */
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
