/*
 * A custom top bar that inflates its layout into itself and offers a left slot, a right slot and a
 * title. By default a tap on the left slot finishes the hosting Activity. Once a left listener is
 * registered, that tap goes to the listener instead. Taps on the right slot always go to the right
 * listener, if one is set. setLeftView and setRightView swap in custom content, and the hide
 * methods blank a slot without freeing its space.
 */
package com.prineto.hudiegu.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prineto.hudiegu.R;

public class TopBarView extends RelativeLayout implements View.OnClickListener {

    /**
     * inflate() with this as root and attachToRoot true returns the root, so mView is this bar
     * itself and the lookups below search the whole inflated layout.
     */
    View mView = null;
    Context mContext = null;
    RelativeLayout mRelativeTopBar = null;
    RelativeLayout mRelativeLeft = null;
    RelativeLayout mRelativeRight = null;
    RelativeLayout mRelativeNormal = null;
    ImageView mImageLeft = null;
    TextView mTxtTitle = null;

    /**
     * Both listeners are optional; a null one turns the matching tap into a no-op, except the left
     * tap before any registration, which finishes the Activity.
     */
    OnClickLeftView onclickleftview = null;
    OnClickRightView onclickrightview = null;

    public interface OnClickLeftView {

        void onClickLeftView();

    }

    public interface OnClickRightView {

        void onClickTopbarView();
    }

    public interface OnHomeSearchListener {

        void homeSearch(String searchText);

    }

    /**
     * Becomes true on the first setOnClickLeftListener call and is never reset, so the default
     * finish behaviour cannot be restored.
     */
    boolean mOverrideClick = false;

    /**
     * Only the XML constructor exists, so this bar is created from a layout file and never built
     * in code.
     */
    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initView();
    }

    void initView() {

        mView = LayoutInflater.from(mContext).inflate(R.layout.view_topbar, this);
        mRelativeTopBar = (RelativeLayout) mView.findViewById(R.id.relative_topbar);

        mImageLeft = (ImageView) mView.findViewById(R.id.image_topbar_left);

        mRelativeLeft = (RelativeLayout) mView.findViewById(R.id.relative_topbar_left);
        mRelativeRight = (RelativeLayout) mView.findViewById(R.id.relative_topbar_right);
        mRelativeNormal = (RelativeLayout) mView.findViewById(R.id.relative_topbar_nomal);

        mTxtTitle = (TextView) mView.findViewById(R.id.tv_topbar_title);

        // Only the two slots get this class as click listener, so the title and the rest of the
        // bar ignore taps.
        mRelativeLeft.setOnClickListener(this);
        mRelativeRight.setOnClickListener(this);


    }

    public void setBackColor(int color) {

        mRelativeTopBar.setBackgroundColor(color);

    }

    /**
     * Clears any earlier custom child and hides the default left image, so only the new child
     * shows. Clickability is forced so a tap still reaches onClick even if the child does not
     * handle it.
     */
    public void setLeftView(View child) {
        mRelativeLeft.removeAllViews();
        mRelativeLeft.setVisibility(View.VISIBLE);
        mImageLeft.setVisibility(View.GONE);
        mRelativeLeft.addView(child);
        mRelativeLeft.setFocusableInTouchMode(false);
        mRelativeLeft.setClickable(true);
    }

    /**
     * INVISIBLE rather than GONE, so the slot keeps its place in the layout.
     */
    public void hideLeftView() {

        mRelativeLeft.setVisibility(View.INVISIBLE);

    }

    public void setTitle(String text) {
        mTxtTitle.setText(text);

    }

    public void setTitleColor(int color) {

        mTxtTitle.setTextColor(color);
    }

    /**
     * Clickability is not set here; taps still reach onClick through the listener set in initView.
     */
    public void setRightView(View child) {

        mRelativeRight.removeAllViews();
        mRelativeRight.setVisibility(View.VISIBLE);
        mRelativeRight.addView(child);
    }

    public void hideRightView() {

        mRelativeRight.setVisibility(View.INVISIBLE);
    }

    /*******
     * click callback *
     ********/

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_topbar_left: {
                // Without an override the context must be an Activity, or the cast below throws
                // when the left slot is tapped.
                if (mOverrideClick) {
                    onClickLeftView();
                } else {
                    ((Activity) mContext).finish();
                }
            }
            break;
            case R.id.relative_topbar_right:
                onClickRightView();
                break;
            default:
                break;
        }
    }

    /**
     * Even a null listener sets the override flag, so after that the left tap does nothing instead
     * of finishing the Activity.
     */
    public void setOnClickLeftListener(OnClickLeftView onclickleftview) {

        mOverrideClick = true;
        this.onclickleftview = onclickleftview;

    }

    private void onClickLeftView() {

        if (onclickleftview != null) {

            onclickleftview.onClickLeftView();
        }

    }

    public void setOnClickRightListener(OnClickRightView onclickrightview) {

        this.onclickrightview = onclickrightview;

    }

    private void onClickRightView() {

        if (onclickrightview != null) {

            onclickrightview.onClickTopbarView();
        }

    }


}
