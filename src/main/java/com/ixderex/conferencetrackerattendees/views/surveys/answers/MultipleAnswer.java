package com.ixderex.conferencetrackerattendees.views.surveys.answers;

import java.util.List;

/**
 * An answer of any number of choice indexes; empty when not answered.
 */
public class MultipleAnswer extends AnswerParser {

    private final List<Integer> answer;

    public MultipleAnswer(Object answer) {
        this.answer = toIndexes(answer);
    }

    public List<Integer> getAnswer() {
        return answer;
    }
}
