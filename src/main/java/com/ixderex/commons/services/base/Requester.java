package com.ixderex.commons.services.base;

import android.os.AsyncTask;

import com.ixderex.commons.IxderexApplication;
import com.ixderex.commons.exceptions.AgreementNotAcceptedException;
import com.ixderex.commons.exceptions.SessionExpiredException;
import com.ixderex.commons.utils.CompatibilityUtils;

/**
 * A requester is a executor of a single request.
 * 
 * @param <T> the result type.
 */
public class Requester<T extends Response> {

	/**
	 * Listener for request events.
	 * 
	 * @param <T>
	 *            the response type
	 */
	public interface RequestListener<T extends Response> {

		/**
		 * Called when the request is starting.
		 */
		void onRequestStart();

		/**
		 * Called when the request is finished.
		 * 
		 * @param response the response.
		 */
		void onRequestFinish(T response);

		/**
		 * Called when the request is failed.
		 * 
		 * @param message the error message.
		 */
		void onRequestFailed(String message);

	}

	/**
	 * No-op implementation of every callback, so callers override only the ones they need.
	 */
	public static class SimpleRequesterListener<S extends Response> implements
			RequestListener<S> {

		@Override
		public void onRequestStart() {

		}

		@Override
		public void onRequestFinish(S response) {

		}

		@Override
		public void onRequestFailed(String message) {

		}

	}

	/**
	 * Set by the background step when the request throws and read in onPostExecute on the main
	 * thread; non-null means the request failed.
	 */
	private Exception e;
	private HttpRequest<T> request;
	private RequestListener<T> listener;

	/**
	 * Creates a new requester.
	 * 
	 * @param request the request to execute.
	 */
	public Requester(HttpRequest<T> request) {
		this(request, null);
	}

	/**
	 * Creates a new requester.
	 * 
	 * @param request the request to execute.
	 * @param listener the listener for request events. Maybe <code>null</code>.
	 */
	public Requester(HttpRequest<T> request, RequestListener<T> listener) {
		this.request = request;
		this.listener = listener;
	}

	/**
	 * Executes the operation.
	 */
	public void execute() {
		// A new task is built on each call because an AsyncTask instance can be executed only
		// once.
		Requester<T>.Task task = new Task();
		CompatibilityUtils.executeTask(task);
	}

	/**
	 * Asynchronous task to execute the operation.
	 * 
	 */
	private class Task extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			if (listener != null)
				listener.onRequestStart();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Any exception is stored instead of thrown so it can be reported from onPostExecute
			// on the main thread.
			try {
				Requester.this.e = null;
				request.execute();
			} catch (Exception e) {
				Requester.this.e = e;
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			// Without a listener nothing is reported, not even the agreement and session errors
			// that otherwise go to the application.
			if (listener == null)
				return;

			if (e == null) {
				listener.onRequestFinish(request.getResult());
				return;
			}

			// Rethrowing sorts the stored exception by type: agreement and session errors go to
			// the application and never reach onRequestFailed.
			try {
				throw e;
			} catch (AgreementNotAcceptedException ex) {
                IxderexApplication.getInstance().onAgreementNotAccepted(ex.getMessage());
			} catch (SessionExpiredException ex) {
                IxderexApplication.getInstance().onSessionExpired(ex.getMessage());
			} catch (Exception ex ){
				listener.onRequestFailed(ex.getMessage());
			}
		}
	}
}
