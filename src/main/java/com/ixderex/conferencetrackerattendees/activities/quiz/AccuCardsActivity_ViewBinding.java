/*
 * Connects AccuCardsActivity's fields to the views of its layout when constructed and severs them
 * in unbind, which may run only once. The single-argument constructor searches the activity's
 * decor view, while the two-argument form takes any root view. Seven fields are assigned, each by
 * a required lookup that throws when its id is absent.
 */
package com.ixderex.conferencetrackerattendees.activities.quiz;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.yuyakaido.android.cardstackview.CardStackView;

/**
 * Binds the AccuCards toolbar, card stack, containers and footer buttons. The two containers are
 * plain Views, so they are not type-checked.
 */
public class AccuCardsActivity_ViewBinding implements Unbinder {

    private AccuCardsActivity target;

    public AccuCardsActivity_ViewBinding(AccuCardsActivity target) {
        // The content view must already be set on the activity; otherwise the first lookup, for
        // the toolbar, throws.
        this(target, target.getWindow().getDecorView());
    }

    public AccuCardsActivity_ViewBinding(AccuCardsActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.cardStackView = Utils.findRequiredViewAsType(source, R.id.card_stack_view, "field 'cardStackView'", CardStackView.class);
        // These two fields accept whichever View subclass the layout uses, so changing a
        // container's type in XML needs no change here.
        target.cardsContainerView = Utils.findRequiredView(source, R.id.cards_container, "field 'cardsContainerView'");
        target.congratsMessageView = Utils.findRequiredView(source, R.id.congrats_message, "field 'congratsMessageView'");
        target.restackView = Utils.findRequiredViewAsType(source, R.id.restack, "field 'restackView'", Button.class);
        target.understoodView = Utils.findRequiredViewAsType(source, R.id.understood, "field 'understoodView'", Button.class);
        target.flipView = Utils.findRequiredViewAsType(source, R.id.flip, "field 'flipView'", Button.class);
    }

    @Override
    public void unbind() {
        AccuCardsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields, so a repeated unbind fails at the check above.
        this.target = null;

        target.toolbar = null;
        target.cardStackView = null;
        target.cardsContainerView = null;
        target.congratsMessageView = null;
        target.restackView = null;
        target.understoodView = null;
        target.flipView = null;
    }
}
