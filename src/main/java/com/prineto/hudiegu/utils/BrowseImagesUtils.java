/*
 * Shows a list of images in a full-screen preview, and first asks the user to pay for the tapped
 * image when it is still locked. browsePayImages checks the tapped map's "isvisit" flag; if the
 * flag equals "1" it previews straight away. Otherwise it shows a confirmation dialog and calls
 * the pay request. On success it writes the returned URL and the unlocked flag back into the same
 * map, then previews. preview reads every map's "img" value, so the caller's list is changed in
 * place and acts as the record of what is unlocked.
 */
package com.prineto.hudiegu.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.prineto.hudiegu.bean.BaseDataBean;
import com.prineto.hudiegu.bean.EventBus.PayEvent;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 浏览图片，未付费的先付费
 */
public class BrowseImagesUtils {

    /**
     * context must be an Activity because preview casts it, and position must be a valid index
     * into list.
     */
    public static void browsePayImages(final Context context, final ArrayList<Map<String, String>> list, final int position) {
        final Map<String, String> item = list.get(position);
        // TextUtils.equals treats a missing "isvisit" key (null) as not equal to "1", so such an
        // item goes to the pay dialog.
        if (TextUtils.equals(item.get("isvisit"), "1")) {
            preview(context, list, position);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("查看该图片需要花费" + item.get("spend") + "，确定查看吗？");
        builder.setPositiveButton("确定", (dialog, which) -> {
            HashMap<String, String> params = new HashMap<>();
            params.put("id", item.get("id"));
            params.put("typeid", "1");
            MyBasePresenter.getInstance(context).progressShow(false, "").addRequestParams(params).lookImagesOrVideosPayMoney(new BaseListener() {
                @Override
                public void onSuccess(BaseDataBean baseDataBean) {
                    // The response is read as a string map whose "url" becomes the item's image.
                    // Because item is updated in place, a later call for the same position
                    // previews without asking to pay again.
                    Map<String, String> response = (Map<String, String>) baseDataBean.response;
                    item.put("img", response.get("url"));
                    item.put("isvisit", "1");
                    preview(context, list, position);
                    // The PayEvent is posted after the preview opens, so EventBus subscribers
                    // learn about the payment.
                    EventBus.getDefault().post(new PayEvent(11));
                }

                // Failure and error are ignored: the dialog has already closed, nothing is shown,
                // and the item stays locked.
                @Override
                public void onFailure(BaseDataBean baseDataBean) {
                }

                @Override
                public void onError(String error) {
                }
            });
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    private static void preview(Context context, ArrayList<Map<String, String>> list, int position) {
        ArrayList<LocalMedia> medias = new ArrayList<>();
        // Every item is added whether locked or not, so each index in medias matches the same
        // index in list and position selects the tapped image.
        for (Map<String, String> map : list) {
            LocalMedia media = new LocalMedia();
            media.setPath(map.get("img"));
            medias.add(media);
        }
        PictureSelector.create((Activity) context).externalPicturePreview(position, medias);
    }
}
