/*
 * Shows a company's contact person. onCreateView inflates the layout, then onViewCreated binds the
 * views, sets the contact name and fills or hides the email and phone rows. Each row is hidden
 * with GONE when its value is null or empty, so the layout collapses instead of showing a blank
 * line.
 */
package com.ixderex.conferencetrackerattendees.fragments.company

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.services.entities.Company

class CompanyContactFragment(val company: Company) : MainActivity.FragmentBase() {

    companion object {
        fun newInstance(company: Company): CompanyContactFragment{
            return CompanyContactFragment(company)
        }
    }

    @BindView(R.id.email)
    lateinit var emailView: TextView

    @BindView(R.id.name)
    lateinit var nameView: TextView

    @BindView(R.id.phone)
    lateinit var phoneView: TextView

    @BindView(R.id.phone_container)
    lateinit var phoneContainerView: View

    @BindView(R.id.email_container)
    lateinit var emailContainerView: View


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.company_contact_fragment, container,  false)
    }

    override fun onViewCreated(view: View) {
        // Binding has to come first, because every lateinit view field below is unset until
        // ButterKnife fills it.
        ButterKnife.bind(this, view)
        nameView.text = company.contactFullName
        loadEmail()
        loadPhone()



    }

    /**
     * A missing address hides the whole email container, label included. Only a non-empty address
     * reaches the text view.
     */
    private fun loadEmail(){
        val email = company.contactEmail
        if(email.isNullOrEmpty()){
            emailContainerView.visibility = View.GONE
        }else{
            emailView.text = company.contactEmail
        }
    }

    /**
     * Same rule as the email row: a null or empty number removes the phone container from the
     * layout.
     */
    private fun loadPhone(){
        val phone = company.contactPhoneNumber
        if(phone.isNullOrEmpty()){
            phoneContainerView.visibility = View.GONE
        }else{
            phoneView.text = company.contactPhoneNumber
        }
    }



}
