/*
 * Records the rejected phone string and includes it in the exception message.
 */
package cn.jalvemex.exception;

/**
 * 手机号异常
 */
public class PhoneException extends Exception {

    private String phone;

    public PhoneException(String phone) {
        super("Phone error,phone : " + phone);
        this.phone = phone;
    }

}
