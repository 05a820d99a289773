/*
 * Uploads a list of local file paths one at a time and reports each result to a listener through a
 * Handler. run starts at index 0. Each success posts a message carrying the local path, the
 * returned URL and the index, then starts the next file or, after the last, posts a completion
 * message. A failure posts a failure message and starts no further file, so the batch ends there.
 * All listener calls go through mHandler, so they run on the looper of the thread that built this
 * object.
 */
package com.prineto.hudiegu.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.prineto.hudiegu.bean.BaseDataBean;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class UploadAttachmentUtils {

    public static final int MSG_UPLOAD_FAILURE = 100;
    public static final int MSG_UPLOAD_SUCCESS = 101;
    public static final int MSG_UPLOAD_COMPLETE = 102;

    Context mContext;

    /**
     * Checked only before each upload starts; an upload already in flight still completes and
     * reports.
     */
    private boolean mStopUpload = false;

    public ArrayList<String> mTaskList = new ArrayList<>();


    UploadAttachmentListener uploadAttachmentListener = null;

    /**
     * Index of the file being uploaded, -1 before run. Success callbacks read it and then advance
     * it.
     */
    int mCurrUploadIndex = -1;

    public interface UploadAttachmentListener{
        /**
         * msgtype is one of the MSG_ constants. position and imageAdapterMode carry data only for
         * MSG_UPLOAD_SUCCESS and are -1 and null otherwise.
         */
        void uploadattachment(int msgtype, int position, ImageAdapterMode imageAdapterMode);
    }

    public UploadAttachmentUtils(Context context){
        this.mContext = context;
    }

    public UploadAttachmentUtils setUploadTaskList(ArrayList<String> taskList){
        // Copies the entries instead of keeping the caller's list; a null argument makes addAll
        // throw NullPointerException.
        if (mTaskList != null){
            mTaskList.clear();
            mTaskList.addAll(taskList);
        }
        return this;
    }

    public void run() {
        if (mTaskList != null && mTaskList.size() > 0){
            // The count is fixed here, so paths added to mTaskList after run are not uploaded.
            taskCount = mTaskList.size();
            mCurrUploadIndex = 0;
            uploadOneAttachment();
        } else {
            return;
        }
    }

    private int taskCount = 0;

    public void uploadOneAttachment() {
        // Example with three paths: indexes 0, 1 and 2 upload in turn. After the third success the
        // index becomes 3, which equals taskCount, and completion is posted instead of another
        // upload.
        if (mCurrUploadIndex < taskCount && !mStopUpload) {
            String path = mTaskList.get(mCurrUploadIndex);
            MyBasePresenter.getUploadInstance(mContext).progressShow(false, "上传中...").uploadSingleFile(new File(path), new BaseListener() {
                @Override
                public void onSuccess(BaseDataBean bean) {
                    // The response is cast to a map and its "url" entry becomes the remote address
                    // of this file.
                    Map<String, Object> dateMAP = (Map<String, Object>) bean.response;
                    ImageAdapterMode imagepickerMode = new ImageAdapterMode();
                    imagepickerMode.localPath = path;
                    imagepickerMode.url = (String) dateMAP.get("url");

                    Message message = new Message();
                    message.what = MSG_UPLOAD_SUCCESS;
                    message.obj = imagepickerMode;
                    // Captured before the increment below, so position is the index of the file
                    // just uploaded.
                    message.arg1 = mCurrUploadIndex;
                    mHandler.sendMessage(message);

                    mCurrUploadIndex += 1;
                    if (mCurrUploadIndex == taskCount)
                    {
                        Message message1 = new Message();
                        message1.what = MSG_UPLOAD_COMPLETE;
                        mHandler.sendMessage(message1);
                    }else {
                        // The next upload starts only from this callback, which keeps uploads
                        // strictly sequential.
                        uploadOneAttachment();
                    }
                }

                @Override
                public void onFailure(BaseDataBean bean) {
                    // The index is not advanced, so calling uploadOneAttachment again retries the
                    // same file.
                    Message message = new Message();
                    message.what = MSG_UPLOAD_FAILURE;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onError(String e) {
                    Message message = new Message();
                    message.what = MSG_UPLOAD_FAILURE;
                    mHandler.sendMessage(message);
                }
            });

        }
    }

    public void stopUpload(){
        mStopUpload = true;
    }

    public UploadAttachmentUtils setUploadListener(UploadAttachmentListener listener){
        this.uploadAttachmentListener = listener;
        return this;
    }

    /**
     * The default Handler constructor binds to the current thread's Looper, so this object must be
     * created on a thread that has one, usually the main thread.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_UPLOAD_FAILURE:
                    uploadlistener(msg.what, -1, null);
                    break;
                case MSG_UPLOAD_SUCCESS:
                    uploadlistener(msg.what, msg.arg1, (ImageAdapterMode)msg.obj);
                    break;
                case MSG_UPLOAD_COMPLETE:
                    uploadlistener(msg.what, -1, null);
                    break;
            }
        }
    };

    private void uploadlistener(int msgtype, int position, ImageAdapterMode imageAdapterMode){
        // With no listener set, results are dropped.
        if (uploadAttachmentListener != null){
            uploadAttachmentListener.uploadattachment(msgtype, position, imageAdapterMode);
        }
    }

    public static class ImageAdapterMode {

        public String localPath;
        public String url;


        @Override
        public boolean equals(Object o) {
            if (o instanceof ImageAdapterMode) {
                ImageAdapterMode modeFG = (ImageAdapterMode) o;
                // Two modes are equal when both local path and URL match; for other types this
                // falls back to identity comparison.
                return this.localPath.equals(modeFG.localPath)&&this.url.equals(modeFG.url);
            } else {
                return super.equals(o);
            }
        }
    }
}
