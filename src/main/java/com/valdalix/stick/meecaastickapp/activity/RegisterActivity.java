/*
 * Registration screen: the user asks for an SMS code for a phone number, fills in nickname,
 * password and code, and submits them to the account API. Both requests carry a Unix time in
 * seconds and a sign made by Tools.md5 over chosen fields plus a fixed suffix. A MyCount timer
 * turns the code button into a 60-second countdown, and the button's text also acts as state,
 * since a code is only requested while it reads 获取. After a successful registration, the response,
 * the default member's fields and the entered credentials are written to ACache, and LoginActivity
 * is started.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.Constant;
import com.valdalix.stick.meecaastickapp.utils.SystemStatusManager;
import com.valdalix.stick.meecaastickapp.utils.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterActivity extends Activity
{
	private EditText mobileText;
	private EditText nickText;
	private EditText pwdText;
	private EditText codeText;

	private Button getCodeButton;// 获取验证码按钮
	private ImageView tv_back;// 关闭注册页面
	private LinearLayout ll_nocode;
	/**
	 * Registration writes the login flags, member data and credentials into this cache.
	 */
	private ACache mCache;// 缓存

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mCache = ACache.get(this);
		setTranslucentStatus();

		mobileText = (EditText) findViewById(R.id.mobileText);
		nickText = (EditText) findViewById(R.id.nickText);
		pwdText = (EditText) findViewById(R.id.pwdText);
		codeText = (EditText) findViewById(R.id.codeText);
		ll_nocode = (LinearLayout) findViewById(R.id.ll_nocode);

		// 顶部返回按钮
		tv_back = (ImageView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				RegisterActivity.this.finish();
				RegisterActivity.this.overridePendingTransition(
						R.anim.in_from_left, R.anim.out_to_right);
			}
		});

		// 获取验证码按钮
		getCodeButton = (Button) findViewById(R.id.getCodeButton);
		getCodeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Input that is exactly empty gets this message. Whitespace-only input passes this
				// test and is caught by the trimmed check below.
				if (mobileText.getText().toString().equals(""))
				{
					Toast.makeText(RegisterActivity.this, "手机号码填写错误！",
							Toast.LENGTH_LONG).show();
				}
				else if (TextUtils.isEmpty(mobileText.getText().toString()
						.trim()))
				{
					Toast.makeText(getApplicationContext(), "手机号不能为空!",
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The text reads 获取 only when no countdown is running, so taps during the 60
					// seconds send nothing.
					if (getCodeButton.getText().toString().equals("获取"))
					{
						String phone = mobileText.getText().toString();
						// Seconds since the epoch, not milliseconds, and the same value is used in
						// the sign.
						String time = String.valueOf(System.currentTimeMillis() / 1000);
						// 获取s、time、sign参数
						HttpUtils http = new HttpUtils();
						RequestParams params = new RequestParams();
						params.addBodyParameter("phone", phone);
						params.addBodyParameter("time", time);
						// The sign is the MD5 of phone followed by time followed by a fixed
						// suffix, in that order.
						String s = phone + time;
						params.addBodyParameter("sign",Tools.md5(s+"SMS_SIGN_SALT_PLACEHOLDER"));
						String strURL = Constant.URL.BASE_URL + "m=open&c=account&a=regsmsnew";
						HttpRequest.HttpMethod method = HttpRequest.HttpMethod.POST;

						http.send(method, strURL, params,new RequestCallBack<String>()
						{
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo)
							{
								try
								{
									// 60000 ms in total with a tick every 1000 ms. The timer is
									// only started when status is "1", so a rejected request
									// leaves the button at 获取 for another try. A JSON error is
									// only logged.
									MyCount myCount = new MyCount(60000, 1000);
									JSONObject json = new JSONObject(responseInfo.result);
									if (json.getString("status").equals("1"))
									{// 验证码已发送成功

										myCount.start();
									}
									else
									{// 返回失败提示
										Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_SHORT).show();
									}
								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg)
							{
								Toast.makeText(getApplicationContext(),"网络不给力哦!", Toast.LENGTH_SHORT).show();
							}
						});
					}

				}
			}
		});

		// 注册按钮
		final Button submitButton = (Button) findViewById(R.id.submitButton);
		submitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 判断手机
				if (TextUtils.isEmpty(mobileText.getText().toString().trim()))
				{
					Toast.makeText(getApplicationContext(), "请填写手机号码!",
							Toast.LENGTH_SHORT).show();
				}
				// 判断密码
				else if (TextUtils.isEmpty(pwdText.getText().toString().trim()))
				{
					Toast.makeText(getApplicationContext(), "请填写密码!",
							Toast.LENGTH_SHORT).show();
				}
				// 判断昵称
				else if (TextUtils
						.isEmpty(nickText.getText().toString().trim()))
				{
					Toast.makeText(getApplicationContext(), "请填写昵称!",
							Toast.LENGTH_SHORT).show();
				}
				// 判断验证码
				else if (TextUtils
						.isEmpty(codeText.getText().toString().trim()))
				{
					Toast.makeText(getApplicationContext(), "请填写验证码!",
							Toast.LENGTH_SHORT).show();
				}
				// 虑密码长度
				else if (pwdText.getText().toString().trim().length() < 6)
				{
					Toast.makeText(getApplicationContext(), "密码长度不能小于6位!",
							Toast.LENGTH_SHORT).show();
				}
				// 判断手机是否正确
				else if (isMobile(mobileText.getText().toString().trim()))
				{
					{
						HttpUtils http = new HttpUtils();
						RequestParams params = new RequestParams();
						params.addBodyParameter("phone",
								mobileText.getText().toString());
						params.addBodyParameter("password",
								pwdText.getText().toString());
						params.addBodyParameter("nickname",
								nickText.getText().toString());
						params.addBodyParameter("code",
								codeText.getText().toString());
						params.addBodyParameter("first_reg_system", "android");
						// Seconds since the epoch. The sign hashes phone, nickname, password and
						// timestamp in that order plus a fixed suffix, using the raw untrimmed
						// texts that are also the ones sent.
						Long tsLong = System.currentTimeMillis() / 1000;
						params.addBodyParameter("timestamp", tsLong.toString());
						String s = mobileText.getText().toString()
								+ nickText.getText().toString()
								+ pwdText.getText().toString()
								+ tsLong.toString();
						params.addBodyParameter("sign", Tools.md5(s +
								"REGISTER_SIGN_SALT_PLACEHOLDER"));

						String strURL = Constant.URL.BASE_URL + "m=open&c=account&a=register";
						HttpRequest.HttpMethod method = HttpRequest.HttpMethod.POST;

						http.send(method, strURL, params,new RequestCallBack<String>()
						{
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo)
							{
								try
								{
									JSONObject json = new JSONObject(responseInfo.result);
									if (json.getString("status").equals("1"))
									{
										// On success, logout and 3login are set to "false" and the
										// whole reply is cached as AllMemInfo. Then each member in
										// data with isdefault "1" writes its id, name, avatar and
										// acc_id. If several members are default, the last one
										// wins; if none is, those keys are left as they were.
										mCache.put("logout", "false");
										mCache.put("3login", "false");

										JSONArray jsonData = json.getJSONArray("data");
										mCache.put("AllMemInfo",responseInfo.result);

										for (int i = 0; i < jsonData.length(); i++)
										{
											JSONObject member = (JSONObject) jsonData.opt(i);
											if (member.getString("isdefault").equals("1"))
											{
												mCache.put("DefaultMemId",member.getString("id"));
												mCache.put("DefaultMemName",member.getString("name"));
												mCache.put("DefaultMemLogo",member.getString("avatar"));
												mCache.put("AccountId", member.getString("acc_id"));
											}
										}

										Toast.makeText(getApplicationContext(), "注册成功!", Toast.LENGTH_SHORT).show();

										mCache.put("loginName", mobileText.getText().toString());
										mCache.put("loginPwd", pwdText.getText().toString());

										finish();

										Intent intent = new Intent(RegisterActivity.this,LoginActivity.class);
										startActivity(intent);

									}
									else
									{
										// 发送伤失败
										Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_SHORT).show();
									}

								}
								catch (JSONException e1)
								{
									// A reply that cannot be parsed is only logged, with no toast
									// shown.
									e1.printStackTrace();
								}

							}

							@Override
							public void onFailure(HttpException error, String msg)
							{
								Toast.makeText(getApplicationContext(), "网络不给力哦!", Toast.LENGTH_SHORT).show();
							}
						});

					}

				}
				else
				{
					Toast.makeText(getApplicationContext(), "请确认手机号码是否正确!",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		// 提示没有验证码
		ll_nocode.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The dialog is shown before setContentView so the custom layout replaces the
				// default one rather than being overwritten when the dialog is built on show.
				// Tapping outside closes it.
				AlertDialog dialog = new AlertDialog.Builder(
						RegisterActivity.this).create();
				dialog.show();
				dialog.setCanceledOnTouchOutside(true);
				dialog.setContentView(R.layout.activity_nocode);
			}
		});
	}

	/**
	 * Drives the code button's countdown. It is an inner class so it can reach getCodeButton.
	 */
	public class MyCount extends CountDownTimer
	{
		public MyCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			// Putting back 获取 is what allows the click handler to request a code again.
			getCodeButton.setText("获取");
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// Shows the whole seconds left, truncated, so 59400 ms shows "59".
			getCodeButton.setText(millisUntilFinished / 1000 + "");
		}
	}

	// 销毁程序
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Accepts any 11-character string whose first character is '1'. The other characters are not
	 * checked.
	 */
	public boolean isMobile(final String str)
	{
		if (str.length() == 11
				&& String.valueOf(str.charAt(0)).equals(String.valueOf('1')))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * On Android 4.4 (KITKAT) and later, the status bar is made translucent and
	 * SystemStatusManager tints it with homeblue. Older versions keep the default bar.
	 */
	private void setTranslucentStatus()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);

			SystemStatusManager tintManager = new SystemStatusManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.homeblue);
		}

	}

	/**
	 * On the first back press, closes with the same slide animation the back icon uses. The event
	 * is still passed on to super.onKeyDown afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}

		return super.onKeyDown(keyCode, event);
	}

}
