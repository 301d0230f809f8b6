package com.ixderex.commons.views.base;

import com.ixderex.commons.utils.Texting;

/**
 * A choice item shows its text through Texting and carries a typed value returned by getValue.
 */
public interface ChoiceItem<T> extends Texting {

    /**
     * @return O valor associado ao elemento.
     */
    T getValue();

}
