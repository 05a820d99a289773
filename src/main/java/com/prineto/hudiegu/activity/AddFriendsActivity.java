/*
 * Screen where the user types a friend's ID to search for. The search button trims the input and
 * shows a prompt toast when it is empty. Otherwise it opens WebActivity with the ID in the intent
 * extras and closes itself.
 */
package com.prineto.hudiegu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.view.TopBarView;

/**
 * 按蝴蝶谷号添加好友
 */
public class AddFriendsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);
        ((TopBarView) findViewById(R.id.topbar_add_friends)).setTitle("添加好友");
        // Captured by the click lambda, so the text is read when the button is tapped, not at
        // creation.
        EditText mEditId = findViewById(R.id.edit_add_friends_id);
        findViewById(R.id.tv_add_friends_search).setOnClickListener(v -> {
            String id = mEditId.getText().toString().trim();
            if (TextUtils.isEmpty(id)) {
                Global.showToast("请输入蝴蝶谷号", this);
                return;
            }
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("hudieguid", id);
            startActivity(intent);
            // Finishing after startActivity removes this screen from the back stack, so Back from
            // WebActivity skips it.
            finish();
        });
    }
}
