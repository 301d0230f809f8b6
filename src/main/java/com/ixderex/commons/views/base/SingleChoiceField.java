/*
 * Shows a text view that, when tapped, opens a single-choice dialog built from the current choices
 * list and displays the text of the picked item. The dialog title comes from the optional message,
 * which can be set from the layout attribute or through setMessage. A pick from the dialog goes
 * through setSelected, which only accepts values that the list contains, updates the text and then
 * notifies the one listener field. That field is shared by setOnChangeListener and
 * setOnItemClickListener.
 */
package com.ixderex.commons.views.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.engineerica.commons.R;
import com.ixderex.commons.utils.MessageBox;
import com.ixderex.commons.utils.Texting;

import java.util.ArrayList;
import java.util.List;

/**
 * Campo de texto que, ao ser clicado, exibe um diálogo de escolha única entre as opções definidas
 * em {@link #setChoices(List)}.
 *
 * @param <T> O tipo do item a ser definido na escolha.
 */
public class SingleChoiceField<T extends Texting> extends AppCompatTextView
        implements View.OnClickListener {

    private OnChangeListener<T> listener;
    /**
     * Starts as an empty list so that contains() and isEmpty() work before setChoices is called.
     * setChoices stores the caller's list as given.
     */
    private List<T> choices;
    private T selected;
    private String message;

    public SingleChoiceField(Context context) {
        this(context, null);
    }

    public SingleChoiceField(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.choices = new ArrayList<>();

        // The attributes are read once here, and recycle() releases the TypedArray after the
        // message has been copied out.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SingleChoiceField, 0, 0);

        final String message = a.getString(R.styleable.SingleChoiceField_message);
        if (TextUtils.isEmpty(message) == false) {
            this.setMessage(message);
        }

        a.recycle();

        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setOnClickListener(this);
    }

    public void setOnChangeListener(OnChangeListener<T> listener) {
        this.listener = listener;
    }

    public List<T> getChoices() {
        return this.choices;
    }

    public void setChoices(List<T> choices) {
        this.choices = choices;
    }

    public void setSelected(T value) {
        // Uses contains(), which compares with equals(). A value absent from the list leaves the
        // selection, the text and the listener untouched.
        if (this.choices.contains(value) == false) {
            // silenciosamente simplesmente retornando, de fato
            return;
        }

        this.selected = value;
        this.setText(this.selected.getText());

        // Fires on every accepted call, even when the same item is selected again.
        if (this.listener != null) {
            this.listener.onChange(this.selected);
        }
    }

    /**
     * Retorna o objeto que foi selecionado.
     */
    public T getSelected() {
        return this.selected;
    }

    /**
     * Invoca {@link #setSelected(Texting)} com valor no índice parâmetro.
     *
     * @see #setSelected(Texting)
     */
    public void setSelected(int position) {
        // Only the upper bound is checked. With 3 choices, position 3 returns without any change.
        if (position >= this.choices.size()) {
            return;
        }

        this.setSelected(this.choices.get(position));
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessage(int message) {
        this.message = this.getContext().getString(message);
    }

    /**
     * Writes the same field as setOnChangeListener, so whichever of the two is called last wins.
     */
    public void setOnItemClickListener(OnChangeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // No dialog is built when there is nothing to choose from.
        if (this.choices.isEmpty()) {
            return;
        }

        final AlertDialog.Builder builder = MessageBox.createSingleSelectionDialog(this.getContext(),
                this.choices, new MessageBox.OnChooseTextingListener<T>() {
                    @Override
                    public void onChoose(DialogInterface dialog, T value) {
                        // Routing through setSelected keeps the list check and the listener
                        // notification in one place.
                        SingleChoiceField.this.setSelected(value);
                    }
                });

        if (TextUtils.isEmpty(this.message) == false) {
            builder.setTitle(this.message);
        }

        builder.show();
    }

    public interface OnChangeListener<T extends Texting> {
        void onChange(T item);
    }
}
