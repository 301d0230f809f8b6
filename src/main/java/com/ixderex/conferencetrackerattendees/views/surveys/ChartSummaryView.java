/*
 * Summarises one survey question as a pie chart of answer counts, with a separate legend list.
 * Construction binds the views and parses the question's choices into labels, with one color per
 * choice. It then fills the legend RecyclerView and the chart, and both look up the same choices
 * and colors lists by choice index, so a legend dot and its slice share a color. Tapping a slice
 * opens a dialog of the users who gave that answer. Tapping only works when the logged user is not
 * attendee-only and the survey is not anonymous.
 */
package com.ixderex.conferencetrackerattendees.views.surveys;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.commons.utils.ColorUtils;
import com.ixderex.commons.utils.GuidUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.dialog.UsersDialog;
import com.ixderex.conferencetrackerattendees.services.actions.survey.SurveyAnswerGetUsers;
import com.ixderex.conferencetrackerattendees.services.entities.Survey;
import com.ixderex.conferencetrackerattendees.services.entities.SurveyQuestion;
import com.ixderex.conferencetrackerattendees.services.entities.SurveySummaryAnswer;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.ColorGenerator;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ChartSummaryView extends SurveyQuestionSummaryView implements OnChartValueSelectedListener {
    @BindView(R.id.question)
    TextView questionView;
    @BindView(R.id.legends_view)
    RecyclerView legendsView;
    @BindView(R.id.chart)
    PieChart chartView;

    private List<String> choices;
    private List<Integer> colors;

    public ChartSummaryView(Survey survey, SurveyQuestion question, SurveySummaryAnswer answer, Context context) {
        super(survey, question, answer, context);
        // Views must be bound before setup, because setup writes to questionView, legendsView and
        // chartView.
        ButterKnife.bind(this);
        setup();
    }

    private void setup() {
        // This must run first, since the legend adapter and bindChart both read choices and
        // colors.
        parseChoices();

        questionView.setText(question.getText());

        setupRecycler();
        setupChart();
        bindChart();
    }

    private void parseChoices() {
        JSONArray array;
        try {
            array = new JSONArray(question.getChoices());
            choices = new ArrayList<>(array.length());
            colors = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // Each element is either an object whose Text is used or a plain string. For
                // example, [{"Text":"Yes"},"No"] gives the labels Yes and No.
                choices.add(array.optJSONObject(i) != null ? array.getJSONObject(i).getString("Text") : array.getString(i));
                // Each color comes from a fresh UUID and is darkened by 1.5f, so the colors differ
                // each time the view is built.
                colors.add(ColorUtils.darken(ColorGenerator.getColorByString(GuidUtils.newUUID()), 1.5f));
            }
        } catch (JSONException e) {
            // Malformed choices JSON reaches the constructor's caller as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    private void setupRecycler() {
        legendsView.setLayoutManager(new LinearLayoutManager(getContext()));
        legendsView.setAdapter(new LegendAdapter());
    }

    private void setupChart() {
        // In this case no listener is set and taps don't highlight, so onValueSelected is never
        // reached.
        if (UserSession.getDefault().getLoggedUser().isOnlyAttendee() || survey.isAnonymous()) {
            chartView.setHighlightPerTapEnabled(false);
        } else {
            chartView.setOnChartValueSelectedListener(this);
            chartView.setHighlightPerTapEnabled(true);
        }

        chartView.getPaint(Chart.PAINT_INFO).setColor(Color.BLACK);
        chartView.setDescription(null);
        chartView.setExtraOffsets(5, 5, 5, 5);
        chartView.setHoleColor(Color.WHITE);
        chartView.setHoleRadius(58f);
        chartView.setDrawHoleEnabled(true);
        chartView.setTransparentCircleColor(Color.WHITE);
        chartView.setTransparentCircleAlpha(110);
        chartView.setTransparentCircleRadius(61f);
        chartView.setRotationAngle(0);
        chartView.setRotationEnabled(false);

        Legend legend = chartView.getLegend();
        legend.setEnabled(false);

        chartView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first, so the layout pass caused by the new params
                // doesn't run it again.
                chartView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Sets the height to the measured width, which makes the chart square once its
                // width is known.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chartView.getWidth());
                chartView.setLayoutParams(layoutParams);

            }
        });
    }

    private void bindChart() {
        List<PieEntry> entries = new ArrayList<>(choices.size());
        // Slice colors follow the choice index so they match the legend
        List<Integer> entryColors = new ArrayList<>(choices.size());
        // i starts at -1 and is incremented before the zero check, so it stays the choice index
        // even when a choice is skipped. With answers [3,0,2], slices get data 0 and 2.
        int i = -1;
        for (Integer count : answer.getAnswers()) {
            i++;
            if (count == 0) continue;
            // The choice index stored as entry data is what onValueSelected reads back.
            entries.add(new PieEntry(count, (String) null, i));
            // Guards against there being more answer counts than parsed choices.
            if (i < colors.size()) entryColors.add(colors.get(i));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        // If any slice had no matching color, the full colors list is used in order instead, and
        // then slices may not match the legend.
        dataSet.setColors(entryColors.size() == entries.size() ? entryColors : colors);

        PieData data = new PieData(dataSet);
        // Zero decimal places, so counts show as whole numbers.
        data.setValueFormatter(new DefaultValueFormatter(0));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        chartView.setData(data);

        chartView.invalidate();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The Integer cast relies on bindChart storing the choice index as each entry's data.
        SurveyAnswerGetUsers action = new SurveyAnswerGetUsers(survey.getId(), question.getId(), (Integer) e.getData());
        UsersDialog dialog = new UsersDialog(getContext());
        dialog.show(action);
    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chart_summary_view;
    }

    class LegendAdapter extends RecyclerView.Adapter<LegendAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.vh_legend_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            String text = choices.get(position);

            ShapeDrawable shape = new ShapeDrawable(new OvalShape());
            shape.setIntrinsicHeight(holder.pointView.getHeight());
            shape.setIntrinsicWidth(holder.pointView.getWidth());
            shape.getPaint().setColor(colors.get(position));
            holder.pointView.setBackground(shape);

            holder.textView.setText(text);
        }

        @Override
        public int getItemCount() {
            // There is one legend row per choice, including choices with zero answers, which have
            // no slice.
            return choices.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.point)
            View pointView;
            @BindView(R.id.text)
            TextView textView;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
