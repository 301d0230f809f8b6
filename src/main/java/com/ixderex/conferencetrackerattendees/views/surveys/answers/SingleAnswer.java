/*
 * Reduces a stored answer to one choice index or null.
 */
package com.ixderex.conferencetrackerattendees.views.surveys.answers;

import java.util.List;

/**
 * An answer of one choice index, or none.
 */
public class SingleAnswer extends AnswerParser {

    private final Integer answer;

    public SingleAnswer(Object answer) {
        List<Integer> indexes = toIndexes(answer);
        // [2, 4] gives 2; null, an empty list or text gives null.
        this.answer = indexes.isEmpty() ? null : indexes.get(0);
    }

    public Integer getAnswer() {
        return answer;
    }
}
