/*
 * Wraps a given FragmentBase in a bottom sheet dialog. It inflates a container layout and, once
 * the sheet's view exists, places the wrapped fragment into the layout's content view through the
 * child fragment manager.
 */
package com.ixderex.conferencetrackerattendees.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomSheetFragment(val fragment: MainActivity.FragmentBase) : BottomSheetDialogFragment() {

    companion object {

        fun newInstance(fragment: MainActivity.FragmentBase): BottomSheetFragment {
            return BottomSheetFragment(fragment)
        }

    }

    //region Overrides

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_sheet_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Uses replace rather than add, so a recreated sheet view holds the wrapped fragment once
        // instead of stacking copies. The commit is scheduled, not run at once.
        childFragmentManager.beginTransaction()
                .replace(R.id.content, fragment)
                .commit()

    }

    //endregion

}
