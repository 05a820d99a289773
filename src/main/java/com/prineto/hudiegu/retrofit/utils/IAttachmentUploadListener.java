/*
 * Progress callbacks for uploading a batch of attachments: each finished item is reported with its
 * position, the whole list is reported at the end, or the upload reports an interrupt.
 */
package com.prineto.hudiegu.retrofit.utils;

import com.prineto.hudiegu.utils.UploadAttachmentUtils;

import java.util.ArrayList;

public interface IAttachmentUploadListener {

    /**
     * 单张图片上传成功
     */
    void onSingleSuccess(int position, UploadAttachmentUtils.ImageAdapterMode item) ;

    /**
     * 全部图片上传结束
     */
    void onAllSuccess(ArrayList<UploadAttachmentUtils.ImageAdapterMode> attachments) ;

    /**
     * 上传过程中断
     */
    void onInterrupt () ;

}
