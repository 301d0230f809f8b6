/*
 * Copies the legend row's dot view and text view, found by id in the source view, onto a legend
 * ViewHolder. On unbind it clears them again.
 */
package com.ixderex.conferencetrackerattendees.views.surveys;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

public class ChartSummaryView$LegendAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ChartSummaryView.LegendAdapter.ViewHolder target;

    public ChartSummaryView$LegendAdapter$ViewHolder_ViewBinding(ChartSummaryView.LegendAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws if the id is missing. The quoted string names the field in that error.
        target.pointView = Utils.findRequiredView(source, R.id.point, "field 'pointView'");
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        ChartSummaryView.LegendAdapter.ViewHolder target = this.target;
        // The target is cleared before the fields, so a second unbind throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pointView = null;
        target.textView = null;
    }
}
