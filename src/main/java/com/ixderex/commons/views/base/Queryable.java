package com.ixderex.commons.views.base;

import java.util.List;

/**
 * Consulta que retorna os itens correspondentes ao texto informado.
 *
 * @param <T> O tipo dos itens retornados.
 */
public interface Queryable<T> {
    /**
     * Implementations may throw; the text views pass their current text as value.
     */
    List<T> execute(String value) throws Exception;
}
