/*
 * Carries a failure with two texts: dlgMessage for the user, shown by ProgressView.showError, and
 * the ordinary message, which onPostExecute logs.
 */
package com.quaroren.asynctask.runtime;

public class ProgressErrorException extends RuntimeException {

    private static final long serialVersionUID = 8031253455509079663L;
    
    private String dlgMessage;

    public ProgressErrorException(String dlgMessage, String message, Throwable cause) {
        super(message, cause);
        this.dlgMessage = dlgMessage;
    }

    public ProgressErrorException(String dlgMessage, String message) {
        super(message);
        this.dlgMessage = dlgMessage;
    }

    /**
     * Leaves dlgMessage null, so getDlgMessage returns null.
     */
    public ProgressErrorException(Throwable cause) {
        super(cause);
    }

    public String getDlgMessage() {
        return dlgMessage;
    }
    
}
