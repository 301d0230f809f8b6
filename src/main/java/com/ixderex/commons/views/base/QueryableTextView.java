package com.ixderex.commons.views.base;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.ixderex.commons.utils.CompatibilityUtils;
import com.ixderex.commons.utils.SearchTask;

import java.util.ArrayList;
import java.util.List;

/**
 * <i>View</i> para realizar consultas sobre uma lista de itens.<br>
 * <br>
 * Caso tenha sido definido um {@link Queryable}, o texto inserido no componente é usado na
 * consulta, e os itens retornados são exibidos como sugestões através do {@link ArrayAdapter}
 * fornecido por {@link #getAdapter(List)}.
 *
 * @param <T> O tipo do item que pode ser avaliado por um adapter.
 */
public abstract class QueryableTextView<T> extends AppCompatAutoCompleteTextView
        implements SearchTask.SearchListener<T>, AdapterView.OnItemClickListener {
    /**
     * Texts shorter than this cancel any pending query and show an empty suggestion list.
     */
    private static final int START_AT_CHARACTER = 3;
    /**
     * Milliseconds without edits before the scheduled query runs.
     */
    private static final int DELAY = 500;

    private final Handler queryHandler;
    private final QueryRunnable queryRunnable;

    private Queryable<T> queryable;
    private OnChangeListener listener;
    private T selected;

    private TextViewWatcher watcher;
    private List<T> items;
    private int queryGeneration;

    public QueryableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.queryHandler = new Handler();
        this.queryRunnable = new QueryRunnable();
        this.watcher = new TextViewWatcher();

        this.addTextChangedListener(this.watcher);
        // This abstract call runs inside this constructor, before subclass fields are initialised,
        // so implementations must not depend on subclass state.
        this.queryable = this.getQueryable();
        this.setOnItemClickListener(this);
    }

    /**
     * Usado para saber quando um item for selecionado, ou quando a seleção for removida.
     */
    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The cast is unchecked; it holds because the list shows the adapter returned by
        // getAdapter.
        this.setSelected((T) adapterView.getItemAtPosition(position));
    }

    /**
     * Equivale a chamada {@link #setSelected(Object)} com valor {@code null}.
     *
     * @see #setSelected(Object)
     */
    public void clearSelection() {
        this.setSelected(null);
    }

    /**
     * Retorna o item selecionado.
     */
    public T getSelected() {
        return this.selected;
    }

    /**
     * Responsável por realizar a seleção de qualquer item nesta lista. O valor selecionado é
     * convertido para {@link String} e exibido como texto e, caso a seleção tenha mudado, o
     * listener é notificado.
     *
     * @param selected O objeto que seja necessário a seleção.
     */
    public void setSelected(T selected) {
        // True only when the selection really changes: from null to an item, from an item to null,
        // or to an item not equal to the current one. Setting an equal item again notifies
        // nothing.
        boolean event = (this.selected == null && selected != null) ||
                (this.selected != null && selected == null) ||
                (this.selected != null && selected != null && !this.selected.equals(selected));

        this.selected = selected;
        this.queryGeneration++;

        // The watcher is detached so that setText does not clear the new selection, call
        // onUnselected or schedule a query.
        this.removeTextChangedListener(this.watcher);
        this.setText(selected != null ? selected.toString() : null);
        // Places the cursor after the text, or at 0 when the text was cleared.
        this.setSelection(TextUtils.isEmpty(this.getText()) ? 0 : this.getText().length());
        this.addTextChangedListener(this.watcher);

        if (event == false || this.listener == null) {
            return;
        }

        if (selected != null) {
            this.listener.onSelected(selected);
            return;
        }

        this.listener.onUnselected();
    }

    /**
     * Verdadeiro caso algum item esteja selecionado.
     */
    public boolean hasSelected() {
        return this.selected != null;
    }

    /**
     * Retorna o adapter usado para exibir as sugestões dos itens informados.
     */
    public abstract ArrayAdapter<T> getAdapter(List<T> items);

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResult(List<T> result) {
        // onQueryEnd runs before items is replaced, so an override still sees the previous list.
        this.onQueryEnd();

        this.items = result;
        this.refreshSuggestions();
    }

    /**
     * Invocado no final da consulta assíncrona. Útil para exibir/esconder a barra de progresso, ou
     * outros componentes de interesse.
     */
    protected void onQueryEnd() {

    }

    /**
     * Exibe as sugestões dada uma mudança na lista {@link #items}.
     */
    protected void refreshSuggestions() {
        // A new adapter is built from the current items on every refresh.
        ArrayAdapter<T> adapter = this.getAdapter(this.items);

        this.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Also runs for the empty list set when the text is shorter than three characters.
        this.showDropDown();
    }

    /**
     * Invocado no início da consulta assíncrona. Útil quando deseja-se exibir uma barra de
     * progresso, por exemplo.
     */
    protected void onQueryStart() {

    }

    private void startQuery() {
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

            if (isPerformingCompletion()) {
                // a seleção por sugestão é tratada em onItemClick()
                return;
            }

            // Hides suggestions from the previous text while the next query waits.
            dismissDropDown();

            // Any user edit drops the selection, even one that leaves the text equal to the
            // selected item.
            boolean event = selected != null;
            selected = null;

            if (event == true && listener != null) {
                // o texto mudou, logo uma seleção anterior deixa de valer
                listener.onUnselected();
            }

            if (s.toString().length() < START_AT_CHARACTER) {
                queryHandler.removeCallbacks(queryRunnable);
                queryGeneration++;

                // uma lista vazia (e não null) indica que a consulta simplesmente ainda não foi
                // realizada
                items = new ArrayList<>();

                refreshSuggestions();
                return;
            }

            startQuery();
        }
    }

    /**
     * A interface a ser utilizada para realizar a consulta.
     *
     * @see Queryable
     */
    public abstract Queryable<T> getQueryable();

    private class QueryRunnable implements Runnable {
        @Override
        public void run() {
            onQueryStart();

            // The text is read when the delay ends, so the query uses the latest text.
            final int generation = ++queryGeneration;
            SearchTask task = new SearchTask(getText().toString(), queryable,
                    new SearchTask.SearchListener<T>() {
                        @Override
                        public void onResult(List<T> result) {
                            if (generation != queryGeneration) {
                                onQueryEnd();
                                return;
                            }
                            QueryableTextView.this.onResult(result);
                        }
                    });
            CompatibilityUtils.executeTask(task, new Void[0]);
        }
    }

    public interface OnChangeListener<T> {
        /**
         * Chamado apenas quando a seleção muda para um novo item.
         *
         * @param selected O objeto selecionado.
         */
        void onSelected(T selected);

        /**
         * Called after clearSelection or a user edit removes an existing selection.
         */
        void onUnselected();
    }
}
