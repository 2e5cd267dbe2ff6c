/*
 * Records a host string and includes it after the "Tx Http dns error" prefix.
 */
package cn.jalvemex.exception;

/**
 * 异常
 */
public class TxHttpDnsException extends Exception {

    private String host;

    public TxHttpDnsException(String host1) {
        super("Tx Http dns error : " + host1);
        this.host = host1;
    }
}
