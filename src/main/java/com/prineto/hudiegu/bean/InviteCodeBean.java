/*
 * Holder with one public string field, recom_no, read and written directly.
 */
package com.prineto.hudiegu.bean;

public class InviteCodeBean {
    public String recom_no;
}
