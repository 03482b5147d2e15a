package com.torvero.bmmy.activity;

/**
 * 登录页：加载 login.html，其余同 AddressActivity。页面登录成功后调用 loginSuccess，由 MyWebView 保存 token 并关闭本页。
 */
public class LoginActivity extends AddressActivity {

    @Override
    protected void initData() {
        getIntent().putExtra(url, "login.html");
        super.initData();
    }
}
