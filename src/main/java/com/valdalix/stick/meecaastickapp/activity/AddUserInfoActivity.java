package com.valdalix.stick.meecaastickapp.activity;

/**
 * 添加家庭成员: ChangeUserInfoActivity 的空白表单 (没有成员 id), 保存到 m=open&c=member&a=add。
 */
public class AddUserInfoActivity extends ChangeUserInfoActivity {
}
