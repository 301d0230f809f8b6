// Stand-in for FancyShowCaseView's FancyShowCaseQueue: only the members this app calls.
// Shows its showcases one after another: the next one when the previous is dismissed.
package me.toptas.fancyshowcase;

import java.util.LinkedList;
import java.util.Queue;

public class FancyShowCaseQueue {
    private final Queue<FancyShowCaseView> queue = new LinkedList<>();

    public FancyShowCaseQueue add(FancyShowCaseView showCaseView) {
        queue.add(showCaseView);
        return this;
    }

    public void show() {
        FancyShowCaseView next = queue.poll();
        if (next != null) {
            next.setQueueListener(this::show);
            next.show();
        }
    }
}
