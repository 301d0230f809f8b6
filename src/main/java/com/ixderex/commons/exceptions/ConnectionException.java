package com.ixderex.commons.exceptions;

import com.android.engineerica.commons.R;
import com.ixderex.commons.IxderexApplication;

public class ConnectionException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConnectionException() {
		// Needs IxderexApplication.onCreate to have run, since getInstance() is null before
		// that.
		super(IxderexApplication.getInstance().getString(R.string.check_your_connection));
	}
}
