/*
 * Finds the question text, legend list and pie chart by id and stores them on a ChartSummaryView's
 * fields, then nulls them on unbind. The one-argument constructor uses the view itself as the root
 * to search.
 */
package com.ixderex.conferencetrackerattendees.views.surveys;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.github.mikephil.charting.charts.PieChart;

public class ChartSummaryView_ViewBinding implements Unbinder {
    private ChartSummaryView target;

    public ChartSummaryView_ViewBinding(ChartSummaryView target) {
        this(target, target);
    }

    public ChartSummaryView_ViewBinding(ChartSummaryView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type. The quoted
        // string names the field in that error.
        target.questionView = Utils.findRequiredViewAsType(source, R.id.question, "field 'questionView'", TextView.class);
        target.legendsView = Utils.findRequiredViewAsType(source, R.id.legends_view, "field 'legendsView'", RecyclerView.class);
        target.chartView = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chartView'", PieChart.class);
    }

    @Override
    public void unbind() {
        ChartSummaryView target = this.target;
        // Clearing target before the fields makes a second unbind throw IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.questionView = null;
        target.legendsView = null;
        target.chartView = null;
    }
}
