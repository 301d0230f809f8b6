/*
 * A material dropdown that keeps the selected object itself, not only its text. A user pick in the
 * list and a call to setSelectedItem both store the object and report it through the same
 * OnItemSelected callback, so listeners cannot tell the two apart.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

public class MaterialSpinner extends MaterialBetterSpinner {

    private Object selectedItem;
    private OnItemSelected onItemSelected;

    public interface OnItemSelected {
        void onItemSelected(Object selectedItem);
    }

    public MaterialSpinner(Context context) {
        super(context);

        init();
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Registers this view as its own item click listener so the onItemClick override below
        // runs on each pick.
        setOnItemClickListener(this);
    }

    public void setOnItemSelected(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The super call keeps the parent class's own click handling before the object is
        // recorded.
        super.onItemClick(parent, view, position, id);

        selectedItem = parent.getItemAtPosition(position);

        if (onItemSelected != null) {
            onItemSelected.onItemSelected(selectedItem);
        }
    }

    public void setSelectedItem(Object selectedItem) {
        this.selectedItem = selectedItem;

        // A non-null item shows its toString and notifies the listener; null only clears the text
        // and does not notify.
        if (selectedItem != null) {
            setText(selectedItem.toString());

            if (onItemSelected != null) {
                onItemSelected.onItemSelected(selectedItem);
            }
        } else {
            setText(null);
        }
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

}
