/*
 * Shows a name field and a sign-in button. A tap turns a non-empty name into a signature with
 * Md5Util.md5, stores it and the sign-in time in PreferenceUtils, and passes it to
 * ClientCenter.updateUserInfo before closing.
 */
package com.lzx.basecomponent.component.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lzx.basecomponent.R;
import com.lzx.basecomponent.component.base.BaseActivity;
import com.lzx.sdk.reader_business.account.ClientCenter;
import com.lzx.sdk.reader_business.utils.Md5Util;
import com.lzx.sdk.reader_business.utils.PreferenceUtils;

/**
 * Stand-in for the host's sign-in service: a user name becomes the client signature handed to
 * the SDK.
 */
public class LoginComponentAct extends BaseActivity {

    @Override
    public void onLayoutLoaded(Bundle savedInstanceState) {
        // The layout must be set before findViewById, or both lookups find no view.
        setContentLayout(R.layout.act_login_component);
        final EditText etName = findViewById(R.id.alc_et_name);
        findViewById(R.id.alc_btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty and show the prompt.
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(context, "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                String signature = Md5Util.md5(name);
                PreferenceUtils.getInstance().putString("lzx.utils_login_signature", signature);
                // The time is stored as a string of epoch milliseconds, since putString takes
                // strings.
                PreferenceUtils.getInstance().putString("lzx.utils_login_time", "" + System.currentTimeMillis());
                // Only the signature and the name carry values; the other arguments are -1 and
                // empty strings.
                ClientCenter.updateUserInfo(signature, name, "", -1, "", "");
                // Closing returns to whichever screen opened the sign-in.
                finish();
            }
        });
    }
}
