/*
 * Copies a holder's row views into its fields when constructed and nulls them again in unbind, so
 * each binding can be released only once.
 */
package com.ixderex.conferencetrackerattendees.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

/**
 * Fills the four action row views by id. content and divider are plain Views, so they are not
 * type-checked.
 */
public class ActionsAdapter$ActionHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected and rejected.
     */
    private ActionsAdapter.ActionHolder target;

    /**
     * Each lookup throws, naming the field, when the id is missing from the row view; icon and
     * text also throw when the found view has another type.
     */
    public ActionsAdapter$ActionHolder_ViewBinding(ActionsAdapter.ActionHolder target, View view) {
        this.target = target;
        target.contentView = Utils.findRequiredView(view, R.id.content, "field 'contentView'");
        target.dividerView = Utils.findRequiredView(view, R.id.divider, "field 'dividerView'");
        target.iconView = Utils.findRequiredViewAsType(view, R.id.icon, "field 'iconView'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(view, R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        ActionsAdapter.ActionHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentView = null;
        target.dividerView = null;
        target.iconView = null;
        target.textView = null;
    }
}
