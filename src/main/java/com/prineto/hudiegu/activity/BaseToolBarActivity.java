/*
 * Base activity whose subclasses supply a layout id. onCreate inflates that layout, binds views
 * and installs the layout's toolbar as the action bar, with a back arrow that runs an optional
 * callback and then finishes. Toolbar contents come from an OptionOfToolBar passed to
 * toolbarOption, and the first fragment resume applies a default option once. At most one custom
 * view sits at the right of the toolbar: every setter removes the view tracked in mCurrRightView
 * before adding its own.
 */
package com.prineto.hudiegu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.prineto.hudiegu.R;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.view.OptionOfToolBar;

/**
 * Toolbar 基类
 */
public abstract class BaseToolBarActivity extends BaseActivity {

    public Toolbar mToolbar;

    private OnBackClickListener onBackClickListener;
    private View mCurrRightView;
    /**
     * Only onResumeFragments sets this, so a direct toolbarOption call leaves it false.
     */
    boolean hasSetTitle = false;

    public OptionOfToolBar optionOfToolBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain a Toolbar with id toolbar_base_activity, because the toolbar is
        // looked up right after inflation.
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_base_activity);
        setSupportActionBar(mToolbar);

        // The back listener runs first, then finish(true) from BaseActivity.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackClick();
                BaseToolBarActivity.this.finish(true);
            }
        });

    }

    @Override
    protected void onResumeFragments() {

        super.onResumeFragments();
        // Applies a default OptionOfToolBar at most once per activity instance.
        if (!hasSetTitle) {
            toolbarOption(new OptionOfToolBar());
            hasSetTitle = true;
        }

    }

    protected abstract int getLayoutId();

    /**
     * A null option is ignored entirely, and an empty title clears any existing title.
     */
    public void toolbarOption(OptionOfToolBar option){
        if (option != null) {
            optionOfToolBar = option;

            // 设置标题
            if (!TextUtils.isEmpty(optionOfToolBar.title))
                mToolbar.setTitle(optionOfToolBar.title);
            else
                mToolbar.setTitle("");

            // 设置标题样式
            if(optionOfToolBar.titleStyle > 1){
                // A value above 1 is taken as a style resource id, 0 selects the ToolbarTitle
                // style, and 1 or any negative value keeps the current appearance.
                mToolbar.setTitleTextAppearance(this, optionOfToolBar.titleStyle);
            }else {
                if(optionOfToolBar.titleStyle == 0)
                    mToolbar.setTitleTextAppearance(this, R.style.ToolbarTitle);
            }
            // 设置副标题
            if (!TextUtils.isEmpty(optionOfToolBar.subtitle))
                mToolbar.setSubtitle(optionOfToolBar.subtitle);
            // 设置logo
            if (optionOfToolBar.logoIds != 0)
                mToolbar.setLogo(optionOfToolBar.logoIds);
            // 设置返回按钮
            if (optionOfToolBar.leftIconIds > 1) {
                // The same scheme applies to the navigation icon: above 1 is a drawable id, 0
                // gives the black back arrow, and 1 or below keeps the current icon.
                mToolbar.setNavigationIcon(optionOfToolBar.leftIconIds);
            }else {
                if(optionOfToolBar.leftIconIds == 0)
                    mToolbar.setNavigationIcon(R.mipmap.pic_back_black_arrow);
            }
            // 设置右视图

            if (optionOfToolBar.rightView != null) {
                // Replaces the previous right view so only one is shown.
                if(mCurrRightView != null){
                    mToolbar.removeView(mCurrRightView);
                }
                mToolbar.addView(optionOfToolBar.rightView);
                mCurrRightView = optionOfToolBar.rightView;
            }else {
                // With no rightView the current one is only removed; mCurrRightView still refers
                // to it afterwards.
                if(mCurrRightView != null){
                    mToolbar.removeView(mCurrRightView);
                }
            }
        }

    }

    public void setToolbarBg(int backgrinds){
        mToolbar.setBackgroundResource(backgrinds);
    }
    /**
     * Each channel is 0–255 and is passed to Color.argb; for example, (255, 0, 0, 0) gives opaque
     * black.
     */
    public void setToolbarBackgroudColor(int a,int r,int g,int b){
        mToolbar.setBackgroundColor(Color.argb(a, r, g, b));
    }

    /**
     * Builds a 14sp white label that is vertically centred and right-aligned, padded 10dp except
     * 15dp on the right. It becomes the only right view and is returned so the caller can
     * configure it further.
     */
    public TextView setToolbarRightView(String text){
        TextView textView;
        Toolbar.LayoutParams layoutParams =  new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        textView = new TextView(BaseToolBarActivity.this);
        textView.setLayoutParams(layoutParams);
        textView.setText(text);
        textView.setTextSize(14);
        int padding = Global.dipTopx(this, 10);
        textView.setPadding(padding, padding, Global.dipTopx(this, 15), padding);
        textView.setTextColor(getResources().getColor(R.color.white));
        if(mCurrRightView != null){
            mToolbar.removeView(mCurrRightView);
        }
        mToolbar.addView(textView);
        mCurrRightView = textView;
        return textView;
    }

    public ImageView setToolbarRightImageView(int resId){
        ImageView imageView;
        Toolbar.LayoutParams layoutParams =  new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        imageView = new ImageView(BaseToolBarActivity.this);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(resId);
        int padding = Global.dipTopx(this, 10);
        imageView.setPadding(padding, padding, Global.dipTopx(this, 15), padding);
        if(mCurrRightView != null){
            mToolbar.removeView(mCurrRightView);
        }
        mToolbar.addView(imageView);
        mCurrRightView = imageView;
        return imageView;
    }

    public ImageView setToolbarRightImageView(String uri){

        ImageView imageView;
        // The width is a tenth of the cached screen width, so Global.screenWidth must already be
        // measured; at 0 the view gets zero width.
        Toolbar.LayoutParams layoutParams =  new Toolbar.LayoutParams(Global.screenWidth / 10, Toolbar.LayoutParams.MATCH_PARENT);
        layoutParams.rightMargin = Global.dipTopx(this, 12);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        imageView = new ImageView(BaseToolBarActivity.this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(layoutParams);
        int padding = Global.dipTopx(this, 5);
        imageView.setPadding(padding, padding, padding, padding);
        // Glide loads the image asynchronously using the application context rather than this
        // activity.
        Glide.with(getApplicationContext()).load(uri).into(imageView);
        if(mCurrRightView != null){
            mToolbar.removeView(mCurrRightView);
        }
        mToolbar.addView(imageView);
        mCurrRightView = imageView;
        return imageView;
    }

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    /**
     * Called by the navigation click before finishing; it does nothing if no listener is set.
     */
    public void OnBackClick() {
        if (onBackClickListener != null)
            onBackClickListener.onBackClick();
    }

    public  interface OnBackClickListener {

        public void onBackClick();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish(true);
    }
}
