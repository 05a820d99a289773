/*
 * Gift picker panel: a four-column grid of gifts above a bar with cancel, a quantity box and send.
 * initData stores the recipient and loads the list for the gift type into the adapter. The
 * selection is read from the adapter's static gItemSelectByIDMap, which is shared by every
 * instance. sendGift checks the selection and quantity, posts the request, then either reports
 * success to the listener or shows the server's message. Cancel only notifies the listener, which
 * is responsible for dismissing the panel.
 */
package com.prineto.hudiegu.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.adapter.GiftChooseAdapter;
import com.prineto.hudiegu.bean.BaseDataBean;
import com.prineto.hudiegu.data.DataUrl;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼物选择：列表、数量、赠送
 */
public class GiftChooseView extends LinearLayout {

    private GiftChooseAdapter mAdapter;
    private EditText mEditNum;
    private String mGiftType;
    /**
     * Stays empty until initData sets it, so sending before then posts an empty recipient.
     */
    private String mToUserId = "";
    private OnSendGiftSuccessListener onSendGiftSuccessListener;

    public interface OnSendGiftSuccessListener {
        void sendSuccess(String giftId, int num);

        void onDismissListener();
    }

    public GiftChooseView(Context context, AttributeSet attrs, String giftType, String zhibiID) {
        super(context, attrs);
        mGiftType = giftType;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        mAdapter = new GiftChooseAdapter(context, giftType);
        // A 200 dp grid with 100 dp items shows two rows before it scrolls.
        mAdapter.setItemHeight(Global.dipTopx(context, 100));
        recyclerView.setAdapter(mAdapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, Global.dipTopx(context, 200)));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        int padding = Global.dipTopx(context, 10);
        bar.setPadding(padding, padding, padding, padding);
        addButton(bar, "取消").setOnClickListener(v -> {
            if (onSendGiftSuccessListener != null) {
                onSendGiftSuccessListener.onDismissListener();
            }
        });
        mEditNum = new EditText(context);
        mEditNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Number-only input capped at four characters keeps the quantity at most 9999, well within
        // parseInt's range.
        mEditNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        mEditNum.setEms(3);
        mEditNum.setText("1");
        bar.addView(mEditNum);
        addButton(bar, "赠送").setOnClickListener(v -> sendGift());
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView addButton(LinearLayout bar, String text) {
        TextView button = new TextView(getContext());
        int padding = Global.dipTopx(getContext(), 8);
        button.setPadding(padding * 2, padding, padding * 2, padding);
        button.setText(text);
        button.setTextColor(getResources().getColor(R.color.text_color_1));
        bar.addView(button);
        return button;
    }

    public void setSendGiftSuccess(OnSendGiftSuccessListener listener) {
        onSendGiftSuccessListener = listener;
    }

    /**
     * The map must carry "touserid"; the list request is filtered by the gift type given to the
     * constructor.
     */
    public void initData(Map<String, String> map) {
        mToUserId = map.get("touserid");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", mGiftType);
        MyBasePresenter.getInstance(getContext()).progressShow(false, "加载中...").addRequestParams(params)
                .fetchGiftList(DataUrl.getUrl("gift_list"), new BaseListener() {
                    @Override
                    public void onSuccess(BaseDataBean baseDataBean) {
                        Map<String, Object> response = (Map<String, Object>) baseDataBean.response;
                        // Expects "list" in the response to be a list of string maps.
                        mAdapter.setList((List<Map<String, String>>) response.get("list"));
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(BaseDataBean baseDataBean) {
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    public void clearSelectGift() {
        // Clears every selection flag in the shared map and resets the quantity to 1, so the next
        // use starts fresh.
        for (Map.Entry<String, Boolean> entry : GiftChooseAdapter.gItemSelectByIDMap.entrySet()) {
            entry.setValue(false);
        }
        mEditNum.setText("1");
        mAdapter.notifyDataSetChanged();
    }

    private void sendGift() {
        String giftId = null;
        // The loop does not stop at the first match, so if several flags are true, the last one in
        // iteration order is sent.
        for (Map.Entry<String, Boolean> entry : GiftChooseAdapter.gItemSelectByIDMap.entrySet()) {
            if (entry.getValue()) {
                giftId = entry.getKey();
            }
        }
        if (giftId == null) {
            Global.showToast("请选择礼物", getContext());
            return;
        }
        String text = mEditNum.getText().toString().trim();
        // Empty text counts as 0 and triggers the prompt: "" or "0" prompts, while "12" sends 12.
        int num = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
        if (num <= 0) {
            Global.showToast("请输入数量", getContext());
            return;
        }
        final String id = giftId;
        HashMap<String, String> params = new HashMap<>();
        params.put("touserid", mToUserId);
        params.put("giftid", id);
        params.put("nums", String.valueOf(num));
        MyBasePresenter.getInstance(getContext()).progressShow(true, "正在赠送...").addRequestParams(params)
                .sendGift(DataUrl.getUrl("send_gift"), new BaseListener() {
                    @Override
                    public void onSuccess(BaseDataBean baseDataBean) {
                        Map<String, String> response = (Map<String, String>) baseDataBean.response;
                        // A status of "2" shows the server's msg instead of reporting success; any
                        // other status counts as sent.
                        if ("2".equals(response.get("status"))) {
                            Global.showToast(response.get("msg"), getContext());
                        } else if (onSendGiftSuccessListener != null) {
                            onSendGiftSuccessListener.sendSuccess(id, num);
                        }
                    }

                    // Failure and error are ignored, leaving the panel open with no message.
                    @Override
                    public void onFailure(BaseDataBean baseDataBean) {
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }
}
