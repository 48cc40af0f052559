/*
 * Backend stand-in: a refused request. Answered as the ApiResult envelope with a non-zero code
 * and the message.
 */
package server;

final class Fail extends RuntimeException {

    final int code;

    Fail(String msg) {
        this(1, msg);
    }

    Fail(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
