package com.ixderex.conferencetrackerattendees.views.surveys.answers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Reads a question's stored answer for a survey question view. Subclasses need a public
 * (Object) constructor: SurveyQuestionView creates them by reflection from SurveyQuestion.getAnswer().
 */
public abstract class AnswerParser {

    /**
     * The stored answer is null (not answered yet) or what a question view's getResult() gave:
     * a list of choice indexes.
     */
    protected static List<Integer> toIndexes(Object answer) {
        List<Integer> indexes = new ArrayList<>();
        if (answer instanceof Collection) {
            for (Object item : (Collection<?>) answer) {
                indexes.add(((Number) item).intValue());
            }
        } else if (answer instanceof Number) {
            indexes.add(((Number) answer).intValue());
        }
        return indexes;
    }
}
