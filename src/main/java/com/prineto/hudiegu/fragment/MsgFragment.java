/*
 * Message tab: a ViewPager with a MessageView page and a ContactsView page, plus a third
 * FindView11 page when the user info has selfie and gender both equal to "1". onViewCreated builds
 * the pages and registers the instant-messaging user-info and contact observers along with
 * EventBus, and onDestroyView undoes each of them. Contact changes force the contacts page to
 * reload, and EventBus events trigger an unread-count query or a new-friends refresh on the
 * message page. Visibility reports from BaseFragment post a RefreshUserInfoEvent.
 */
package com.prineto.hudiegu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.activity.AddFriendsActivity;
import com.prineto.hudiegu.activity.MainActivity;
import com.prineto.hudiegu.adapter.ViewPagerAdapter;
import com.prineto.hudiegu.bean.EventBus.RefreshUserInfoEvent;
import com.prineto.hudiegu.bean.EventBus.SystemEvent;
import com.prineto.hudiegu.bean.EventBus.SystemUnreadEvent;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.nim.NimUtils;
import com.prineto.hudiegu.view.find.FindView11;
import com.prineto.hudiegu.view.message.ContactsView;
import com.prineto.hudiegu.view.message.MessageView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgFragment extends BaseFragment {

    private View mView;
    private Unbinder unbinder;

    @BindView(R.id.tablayout_msg_frag)
    TabLayout mTabLayout;


    @BindView(R.id.viewpager_msg_frag)
    ViewPager mViewPager;

    private ArrayList<View> mViewList = new ArrayList<>();
    /**
     * Two titles by default; replaced by a three-title array when the third page is added, so
     * titles and pages match in count.
     */
    private String mVPTitles[] = new String[]{"消息", "好友"};
    private MessageView mMsgeView;//消息主界面
    private ContactsView mContactsView;//好友
    /**
     * Null unless the third page was added; only pager position 2 uses it.
     */
    private FindView11 mNanShenView;//男神

    public MsgFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a new instance on every call; no instance is shared.
     */
    public static MsgFragment newInstance() {
        MsgFragment fragment = new MsgFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores 3 in mCurrTabIndex, the same literal that OnFragmentVisible compares
        // MainActivity.mCurrentIndex against.
        setCurrTabIndex(3);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_msg, container, false);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cleared because this runs again each time the view is recreated, while the list field
        // persists.
        mViewList.clear();
        mMsgeView = new MessageView(getActivity());//消息主界面
        mContactsView = new ContactsView(getActivity());//好友列表
        mViewList.add(mMsgeView);
        mViewList.add(mContactsView);

        // Reads Global.USERINFOMAP directly, so the map must be non-null by the time the view is
        // created.
        String selfie = Global.USERINFOMAP.get("selfie");
        String gender = Global.USERINFOMAP.get("gender");
        // TextUtils.equals treats a null as equal only to null, so a missing key skips the third
        // page; for example, selfie "1" with gender "0" gives two pages.
        if (TextUtils.equals(selfie, "1") && TextUtils.equals(gender, "1")) {
            mNanShenView = new FindView11(getActivity(), 5);//男神
            mViewList.add(mNanShenView);
            mVPTitles = new String[]{"消息", "好友", "男神"};
        }
        // 创建adapter并将数据传值，关联mTabLayout 和 mViewPager
        ViewPagerAdapter adapter = new ViewPagerAdapter(mViewList, mVPTitles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only position 2 acts, and that position exists only when the third page was
                // added, so mNanShenView is set whenever this case runs.
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        mNanShenView.refreshData(false);
                        break;
                    case 3:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Observers and EventBus are tied to the view's lifetime and released in onDestroyView,
        // which keeps registrations paired across view recreation.
        registerObserver(true);
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.image_msg_frag_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_msg_frag_search:
                // Uses the plain startActivity, so no custom transition is applied.
                startActivity(new Intent(getActivity(), AddFriendsActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Passing false unregisters the same two observers that onViewCreated registered.
        registerObserver(false);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 通知栏未读和 最新消息提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SystemEvent event) {
        // Only starts the unread-count query; its result is not handled here.
        NimUtils.getInstance(getActivity()).querySystemUnreadCount();
    }

    /**
     * 刷新包含新的好友
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SystemUnreadEvent event) {
        // The null check skips the refresh when no message page exists.
        if (mMsgeView != null) {
            mMsgeView.refreshNewFriends(event);
        }
    }

    /**
     * Empty callback; it is registered and unregistered together with the contact observer.
     */
    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {

        }
    };

    ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {

        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            // Every contact change (add/update, delete, adding to or removing from the blacklist)
            // forces the same full reload of the contacts page, whichever accounts changed.
            mContactsView.forceRefresh();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            mContactsView.forceRefresh();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            mContactsView.forceRefresh();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            mContactsView.forceRefresh();
        }
    };

    /**
     * 注册、注销userInfoObserver  （用户信息变更监听）
     * 注册、注销friendDataChangedObserver （好友信息变更监听）
     */
    private void registerObserver(boolean register) {
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
    }

    @Override
    protected void OnFragmentVisible(boolean isVisible, boolean isLogin) {
        super.OnFragmentVisible(isVisible, isLogin);
        // Fires on resume and on show while MainActivity's global index is 3; on pause isVisible
        // is false, so nothing is posted.
        if (isVisible && MainActivity.mCurrentIndex == 3) {
            EventBus.getDefault().post(new RefreshUserInfoEvent());
        }
    }
}
