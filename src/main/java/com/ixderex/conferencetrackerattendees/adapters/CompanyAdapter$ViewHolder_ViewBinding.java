/*
 * Attaches a CompanyAdapter row holder's single company field to the view with id company,
 * throwing if that view is absent or is not a CompanyView. unbind clears the field once, and a
 * second call throws because target is already null.
 */
package com.ixderex.conferencetrackerattendees.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.CompanyView;

public final class CompanyAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CompanyAdapter.ViewHolder target;

    public CompanyAdapter$ViewHolder_ViewBinding(CompanyAdapter.ViewHolder target, View view) {
        this.target = target;
        target.companyView = Utils.findRequiredViewAsType(view, R.id.company, "field 'companyView'", CompanyView.class);
    }

    @Override
    public void unbind() {
        CompanyAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.companyView = null;
    }
}
