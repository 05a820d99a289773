/*
 * Pages a list of ready-made Views in a ViewPager, adding each View to the container when it is
 * instantiated and removing it when it is destroyed. Page titles come from a String array when one
 * was given and is non-empty, and otherwise from a title list.
 */
package com.prineto.hudiegu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> mList=new ArrayList<>();
    private ArrayList<String> mTitleList=new ArrayList<>();
    private String[] mVPTitles;

    public ViewPagerAdapter(ArrayList<View> list){
        mList=list;
    }
    public ViewPagerAdapter(ArrayList<View> list,ArrayList<String> titlelist){
       mList=list;
        mTitleList=titlelist;
    }
    public ViewPagerAdapter(ArrayList<View> list,String vpTitles[]){
        mList=list;
        mVPTitles=vpTitles;
    }

    /** Sets the list **/
    public  void setList(ArrayList<View> list){
        mList=list;
        notifyDataSetChanged();
    }

    /**Clears the list*/
    public void clearList(){
        if(mList !=null){
            mList.clear();
        }
        if(mVPTitles != null){
            // Once the array is dropped, getPageTitle reads titles from mTitleList.
            mVPTitles=null;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and recreate every page on notifyDataSetChanged,
        // so setList and clearList take effect at once.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container,final int position) {
        // The View itself serves as the page key, which isViewFromObject compares by identity.
        container.addView(mList.get(position));
        return mList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty array falls back to mTitleList, which clearList does not empty.
        if(mVPTitles != null&&mVPTitles.length>0){
            if(mVPTitles != null&&mVPTitles.length>0){
                return mVPTitles[position];
            }else{
                return "";
            }
        }else{
            return mTitleList.get(position);
        }
    }

}
