// Stand-in for FancyShowCaseView's DismissListener: only the members this app calls.
package me.toptas.fancyshowcase.listener;

public interface DismissListener {
    void onDismiss(String id);

    void onSkipped(String id);
}
