package com.ixderex.conferencetrackerattendees.activities;

/**
 * LoginActivity for adding an account from AccountsFragment. It differs only by its translucent
 * theme (set in the manifest), so it opens over the accounts screen's growing button without a
 * transition. Results are LoginActivity's: LOGIN_SUCCESS reloads the accounts list.
 * ButterKnife finds LoginActivity_ViewBinding through the superclass.
 */
public class TransparentLoginActivity extends LoginActivity {
}
