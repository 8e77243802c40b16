package com.billing.iab;

/**
 * Exception thrown when something went wrong with in-app billing.
 * A BillingException has an associated IabResult (an error).
 * To get the IAB response code that caused this exception, call
 * {@link #getResult()}.
 */
public class BillingException extends Exception {
	   IabResult result;

	   public BillingException(IabResult r) {
		   this(r, null);
	   }
	   public BillingException(int response, String message) {
		   this(new IabResult(response, message));
	   }
	   
	   public BillingException(IabResult r, Exception cause) {
		   super(r.getMessage(), cause);
		   result = r;
	   }
	   
	   public BillingException(int response, String message, Exception cause) {
		   this(new IabResult(response, message), cause);
	   }
	   
	   /** Returns the IAB Result (error) that this exception signals. */
	   public IabResult getResult() { return result; }
}
