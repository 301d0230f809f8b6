package com.ixderex.conferencetrackerattendees.views.polls;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

/**
 * Binds the choices field and the multiple-selection checkbox by id and clears them on unbind.
 */
public class MultipleChoicePollCreationView_ViewBinding implements Unbinder {
	private MultipleChoicePollCreationView target;

	public MultipleChoicePollCreationView_ViewBinding(MultipleChoicePollCreationView target) {
		// The view itself is the root, since its layout is inflated into it.
		this(target, target);
	}

	public MultipleChoicePollCreationView_ViewBinding(MultipleChoicePollCreationView target, View source) {
		this.target = target;

		target.choicesView = Utils.findRequiredViewAsType(source, R.id.choices, "field 'choicesView'", EditText.class);
		target.multipleChoiceView = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'multipleChoiceView'", AppCompatCheckBox.class);
	}

	@Override
	public void unbind() {
		MultipleChoicePollCreationView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.choicesView = null;
		target.multipleChoiceView = null;
	}
}
