// Stand-in for Bmob's BmobException: the error the local object store (cn.bmob.v3) hands to a
// listener. Written for this project.
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    public BmobException(int errorCode, String message) {
        super(message);
    }
}
