/*
 * Shows a popup for picking a beauty filter and two strengths, restores the last saved choice, and
 * reports and saves a new one when the user confirms. The radio group sets the filter type and
 * hides the sliders for type 0. Each slider writes its field only when the user releases it.
 * initData should run before showing, so the controls and fields match the saved setting. Confirm
 * passes type, level and filter strength to the registered listener, saves them for the current
 * account, then dismisses.
 */
package com.netease.nim.avchatkit.custom.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.R;
import com.netease.nim.avchatkit.custom.utils.SharePreferenceUtils;

/**
 * 美颜参数
 */
public class BeautyPopupWindow extends PopupWindow {
    Context mContext;
    private View mView;
    private RadioGroup filterGroup = null;

    /**
     * 0 is the normal (no filter) option, and 1 to 7 map to the other radio buttons. The same
     * number, as a string, is the view tag initData looks up.
     */
    private int mCurrBeautyType;
    /**
     * Slider progress divided by 20 with integer division, e.g. progress 59 gives 2 and progress
     * 60 gives 3.
     */
    private int mCurrBeautyLevel;
    /**
     * Slider progress divided by 100, e.g. progress 45 gives 0.45.
     */
    private float mCurrFilterLevel;

    private TextView mTxtConfirm;
    private TextView mTxtCancel;
    private SeekBar mSeekBarFilter;
    private SeekBar mSeekBarBeauty;
    private LinearLayout mLinearSeekBars;

    /**
     * When null, confirm only dismisses, and nothing is reported or saved.
     */
    private OnFilterClickListener onfilterclicklistener;
    public interface OnFilterClickListener {
        public void updateBeautySetting(int beautyType, int beautyLevel, float filterLevel);
    }


    public BeautyPopupWindow(final Context context) {
        super(context);
        this.mContext = context;

        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.video_beauty_control_layout, null);
        mSeekBarFilter = (SeekBar) mView.findViewById(R.id.beauty_contrast_strength_control);
        mSeekBarBeauty = (SeekBar) mView.findViewById(R.id.beauty_dip_strength_control);
        filterGroup = (RadioGroup)mView.findViewById(R.id.radiogroup_filter);
        mLinearSeekBars = (LinearLayout)mView.findViewById(R.id.beauty_strength);
        mTxtCancel=(TextView)mView.findViewById(R.id.video_beauty_button_cancel);
        mTxtConfirm=(TextView)mView.findViewById(R.id.video_beauty_button_confirm);


        // Also fires from filterGroup.check in initData, so restoring a saved type sets
        // mCurrBeautyType and slider visibility through this path. An id matching no branch leaves
        // the previous type while showing the sliders.
        filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.normal) {
                    mCurrBeautyType = 0;
                    mLinearSeekBars.setVisibility(View.GONE);
                } else {
                    mLinearSeekBars.setVisibility(View.VISIBLE);
                    if (checkedId == R.id.brooklyn) {
                        mCurrBeautyType = 1;
                    } else if (checkedId == R.id.clean) {
                        mCurrBeautyType = 2;
                    } else if (checkedId == R.id.nature) {
                        mCurrBeautyType = 3;
                    } else if (checkedId == R.id.healthy) {
                        mCurrBeautyType = 4;
                    } else if (checkedId == R.id.pixar) {
                        mCurrBeautyType = 5;
                    } else if (checkedId == R.id.tender) {
                        mCurrBeautyType = 6;
                    } else if (checkedId == R.id.whiten) {
                        mCurrBeautyType = 7;
                    }
                }
            }
        });

        this.setContentView(mView);
        this.setWidth(ActionBar.LayoutParams.FILL_PARENT);
        this.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupWindowAnim);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        mSeekBarBeauty.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Runs only on release, so setProgress calls in initData do not change this field;
                // initData sets it directly instead.
                mCurrBeautyLevel = seekBar.getProgress() / 20;
            }
        });

        mSeekBarFilter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Updated only when the user lets go, like the beauty slider above.
                mCurrFilterLevel = ((float)seekBar.getProgress())/100;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });

        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTxtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onfilterclicklistener != null) {
                    // Forces the strengths to zero for the normal type, so slider values left from
                    // an earlier filter are neither reported nor saved.
                    if(mCurrBeautyType==0){
                        mCurrBeautyLevel=0;
                        mCurrFilterLevel=0;
                    }
                    onfilterclicklistener.updateBeautySetting(mCurrBeautyType, mCurrBeautyLevel, mCurrFilterLevel);
                    // Saved after the listener call under the current account, which is the record
                    // initData reads back.
                    SharePreferenceUtils.saveBeautyInfo(mContext, AVChatKit.getAccount(), mCurrBeautyType, mCurrBeautyLevel, mCurrFilterLevel);
                }
                dismiss();
            }
        });
    }

    /**
     * The saved array is read as type, beauty level and filter level, in that order. With no saved
     * record, checking the view tagged "0" runs the change listener, which sets the type to 0. The
     * two level fields keep their old values, but confirm zeroes them for type 0 anyway.
     */
    public void initData(){
        String[] beautyInfo=SharePreferenceUtils.getBeautySettingInfo(mContext,AVChatKit.getAccount());
        if(beautyInfo==null){
            filterGroup.check(mView.findViewWithTag("0").getId());
            mLinearSeekBars.setVisibility(View.GONE);
            mSeekBarBeauty.setProgress(0);
            mSeekBarFilter.setProgress(0);
        }else{
            mCurrBeautyType=Integer.parseInt(beautyInfo[0]);
            mCurrBeautyLevel=Integer.parseInt(beautyInfo[1]);
            mCurrFilterLevel=Float.parseFloat(beautyInfo[2]);

            // Maps the saved type string to its radio button through the view tag, so the tags in
            // the layout must match the numbers used in onCheckedChanged.
            filterGroup.check(mView.findViewWithTag(beautyInfo[0]).getId());

            if(mCurrBeautyType==0){
                mLinearSeekBars.setVisibility(View.GONE);
                mSeekBarBeauty.setProgress(0);
                mSeekBarFilter.setProgress(0);
            }else{
                mLinearSeekBars.setVisibility(View.VISIBLE);
                // Reverses the conversions in the slider listeners, e.g. level 3 gives progress
                // 60, and filter 0.45 gives progress 45.
                mSeekBarBeauty.setProgress(20*mCurrBeautyLevel);
                mSeekBarFilter.setProgress((int)(100*mCurrFilterLevel));
            }
        }
    }

    /**
     * Dims or restores the host window behind the popup, e.g. 0.5 while shown and 1 after.
     * mContext must be an Activity, or the cast throws ClassCastException.
     */
    public void setWindowAlpha(float alpha) {
        Window window = ((Activity)mContext).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.onfilterclicklistener = listener;
    }
}
