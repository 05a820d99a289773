/*
 * Callbacks for parsed BaseDataBean replies: onSuccess and onFailure receive the bean, and onError
 * receives text.
 */
package com.prineto.hudiegu.retrofit.utils;

import com.prineto.hudiegu.bean.BaseDataBean;

public interface BaseListener {
    void onSuccess (BaseDataBean baseDataBean) ;
    void onFailure (BaseDataBean baseDataBean) ;
    void onError (String error) ;
}
