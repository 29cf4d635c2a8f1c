/*
 * Lets the user switch the shared static Config.URL at runtime to one of three preset hosts or to
 * a typed value. initView wires every button to this activity's onClick, which branches on the
 * clicked view id, assigns Config.URL, shows a toast and refreshes the host label; code elsewhere
 * that reads Config.URL afterwards picks up the new value.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.zalleria.library.Config;

public class SetUrlActivity extends BaseActivity implements View.OnClickListener {
    private Button btnOnline, btnTest, btnOther, btnXinFangX;
    private EditText edtOther;
    private TextView txtCurrentHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seturl);
        initView();
    }

    private void initView() {
        txtCurrentHost = (TextView) findViewById(R.id.txt_current_host);
        edtOther = (EditText) findViewById(R.id.edt_url_test_other);
        btnOther = (Button) findViewById(R.id.btn_url_set_other);
        btnOnline = (Button) findViewById(R.id.btn_url_set_other);
        btnOnline = (Button) findViewById(R.id.btn_url_set_online);
        btnTest = (Button) findViewById(R.id.btn_url_set_test);
        // Shows the value Config.URL holds when the screen opens, so the label reflects a change
        // made earlier in the same process.
        txtCurrentHost.setText("当前环境:" + Config.URL);
        btnOnline.setOnClickListener(this);
        btnTest.setOnClickListener(this);
        btnOther.setOnClickListener(this);
        btnXinFangX = (Button) findViewById(R.id.btn_url_set_test_xinfangxiang);
        btnXinFangX.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each preset branch overwrites Config.URL and then repaints the label from the field, so
        // the label shows what was actually stored.
        if (v.getId() == R.id.btn_url_set_online) {
            Config.URL = "http://api-online.example";
            toast("设置成功!");
            txtCurrentHost.setText("当前环境:" + Config.URL);
        } else if (v.getId() == R.id.btn_url_set_test) {
            Config.URL = "http://api-test.example/app";
            toast("设置成功!");
            txtCurrentHost.setText("当前环境:" + Config.URL);

        } else if (v.getId() == R.id.btn_url_set_other) {
            // Input is trimmed first, so "  host  " is stored as "host"; empty or blank input
            // leaves Config.URL unchanged and shows no toast.
            String txt = edtOther.getText().toString().trim();
            if (!TextUtils.isEmpty(txt)) {
                Config.URL = txt;
                toast("设置成功!");
                txtCurrentHost.setText("当前环境:" + Config.URL);
            }

        } else if (v.getId() == R.id.btn_url_set_test_xinfangxiang) {
            Config.URL = "http://api-xfx.example/appv2_3";
            toast("设置成功!");
            txtCurrentHost.setText("当前环境:" + Config.URL);
        }
    }

}
