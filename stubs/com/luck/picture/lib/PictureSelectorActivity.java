// Stand-in for PictureSelector's picker screen: returns PictureSelector.setNextResult's list at once (consumed), else cancels.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PictureSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PictureSelector.nextResult != null) {
            setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, PictureSelector.nextResult));
            PictureSelector.nextResult = null;
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
