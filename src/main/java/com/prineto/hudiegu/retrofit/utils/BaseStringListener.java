/*
 * The same three callbacks as BaseListener, but they carry raw strings.
 */
package com.prineto.hudiegu.retrofit.utils;

public interface BaseStringListener {
    void onSuccess (String data) ;
    void onFailure (String data) ;
    void onError (String error) ;
}
