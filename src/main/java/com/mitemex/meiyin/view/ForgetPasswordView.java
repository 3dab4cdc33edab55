/*
 * Supplies the phone number, new password and verification code, and receives the failure or
 * success message text.
 */
package com.mitemex.meiyin.view;

public interface ForgetPasswordView {
    public String getRegisterPhone();
    public String getNewPassword() ;
    public String getVerifyCode() ;
    public void showFailureMessage(String string) ;
    public void showSuccessMessage(String string) ;
}
