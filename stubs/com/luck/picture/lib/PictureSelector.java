// Stand-in for PictureSelector 2.x: the pick result is set by a test (setNextResult); previews are recorded.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    static final String EXTRA_RESULT = "extra_result_media";

    static ArrayList<LocalMedia> nextResult;
    public static List<LocalMedia> lastPreview;
    public static int lastPreviewIndex;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public static void setNextResult(List<LocalMedia> result) {
        nextResult = result == null ? null : new ArrayList<>(result);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /**
     * Only records the list and index; the library opens a preview screen of them, which this stub
     * never does.
     */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        lastPreviewIndex = position;
        lastPreview = medias;
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data == null || data.getSerializableExtra(EXTRA_RESULT) == null) {
            return new ArrayList<>();
        }
        return (List<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT);
    }
}
