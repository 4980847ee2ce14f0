// Stand-in for the UC game SDK: thrown when a call comes before the SDK's init succeeded.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
    public AliNotInitException(String message) {
        super(message);
    }
}
