// Stand-in for OpenInstall's Error.
package com.fm.openinstall.model;

public class Error {

    public final int code;
    public final String msg;

    public Error(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
