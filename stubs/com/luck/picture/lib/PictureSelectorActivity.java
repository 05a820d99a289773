// Stand-in for PictureSelector's picker screen: returns PictureSelector.setNextResult's list at once (consumed, at most maxSelectNum items), else cancels.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class PictureSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PictureSelector.nextResult != null) {
            int count = Math.min(PictureSelector.nextResult.size(), getIntent().getIntExtra("maxSelectNum", 9));
            setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, new ArrayList<>(PictureSelector.nextResult.subList(0, count))));
            PictureSelector.nextResult = null;
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
