/*
 * Supplies the password, phone number and verification code, and receives the failure or success
 * message text.
 */
package com.mitemex.meiyin.view;

public interface RegisterView {
    public String getPassword();

    public String getRegisterPhone();

    public String getVerifyCode();

    public void showFailureMessage(String string);

    public void showSuccessMessage(String string);
}
