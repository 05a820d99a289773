/*
 * Base for screens: on each create it measures the screen once into Global, with screenWidth 0
 * meaning not yet measured.
 */
package com.prineto.hudiegu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.prineto.hudiegu.data.Global;

import java.util.List;

public class BaseActivity extends AppCompatActivity {

    public static List<Activity> CONTEXTLIST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Global.screenWidth == 0)
            Global.getScreenWH(this);
    }

    /**
     * The isAnim flag is not read; this just calls finish().
     */
    public void finish(boolean isAnim) {
        finish();
    }
}
