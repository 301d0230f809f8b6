package com.ixderex.commons.views.base;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixderex.commons.utils.CompatibilityUtils;
import com.ixderex.commons.utils.SearchTask;

import java.util.ArrayList;
import java.util.List;

/**
 * View para consultas (acessíveis via interface {@link Queryable}), onde os itens retornados são
 * entregues ao {@link OnResultListener} para serem exibidos em alguma outra view.<br>
 * <br>
 * A consulta só é iniciada a partir de {@link #START_AT_CHARACTER} caracteres, e após um atraso de
 * {@link #DELAY} milissegundos sem alterações no texto.
 */
public abstract class ExternalQueryableTextView<T> extends EditText
        implements SearchTask.SearchListener<T> {
    /**
     * Texts shorter than this cancel any pending query, reset items to an empty list and call
     * onCharacterLimitPassed.
     */
    private static final int START_AT_CHARACTER = 3;
    /**
     * Milliseconds without edits before the scheduled query runs.
     */
    private static final int DELAY = 500;

    private final Handler queryHandler;
    private final QueryRunnable queryRunnable;

    private Queryable<T> queryable;
    private OnResultListener listener;

    private TextViewWatcher watcher;
    private List<T> items;

    public ExternalQueryableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.queryHandler = new Handler();
        this.queryRunnable = new QueryRunnable();
        this.watcher = new TextViewWatcher();

        this.addTextChangedListener(this.watcher);
        // This abstract call runs inside this constructor, before subclass fields are initialised,
        // so implementations must not depend on subclass state.
        this.queryable = this.getQueryable();
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    /**
     * {@inheritDoc}
     * Guarda os itens retornados e os entrega ao listener.
     */
    @Override
    public void onResult(List<T> items) {
        if (getText().toString().length() < START_AT_CHARACTER) {
            return;
        }

        // Stored before onQueryEnd so the listener receives this result.
        this.items = items;
        this.onQueryEnd();
    }

    /**
     * Invocado no início da consulta assíncrona. Útil quando deseja-se exibir uma barra de
     * progresso, por exemplo.
     */
    protected void onQueryStart() {
        if (this.listener == null) {
            return;
        }

        this.listener.onStartQuery();
    }

    /**
     * Invocado no final da consulta assíncrona. Útil para exibir/esconder a barra de progresso, ou
     * outros componentes de interesse.
     */
    protected void onQueryEnd() {
        if (this.listener == null) {
            return;
        }

        this.listener.onFinishQuery(this.items);
    }

    private void startQuery() {
        // Removing first restarts the delay on every edit, so typing "abcd" quickly runs one query
        // for "abcd" instead of one each for "abc" and "abcd".
        this.queryHandler.removeCallbacks(this.queryRunnable);
        this.queryHandler.postDelayed(this.queryRunnable, DELAY);
    }

    private class TextViewWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (queryable == null) {
                // é possível que seja retornada "null", logo uma checagem aqui é necessária
                return;
            }

            if (s.toString().length() < START_AT_CHARACTER) {
                // Cancels a query scheduled while the text was still long enough.
                queryHandler.removeCallbacks(queryRunnable);

                // uma lista vazia (e não null) indica que a consulta simplesmente ainda não foi
                // realizada
                items = new ArrayList<>();

                if (listener != null) {
                    listener.onCharacterLimitPassed();
                }

                return;
            }

            startQuery();
        }
    }

    private class QueryRunnable implements Runnable {
        @Override
        public void run() {
            onQueryStart();

            // The text is read when the delay ends, so the query uses the latest text, not the
            // text of the edit that scheduled it.
            SearchTask task = new SearchTask(getText().toString(), queryable,
                    ExternalQueryableTextView.this);
            CompatibilityUtils.executeTask(task, new Void[0]);
        }
    }

    public interface OnResultListener<T> {
        void onStartQuery();

        void onFinishQuery(List<T> result);

        void onCharacterLimitPassed();
    }

    public abstract Queryable<T> getQueryable();
}
