/*
 * Shows a list of UserInfoData members as rows with id, name and avatar, marks the default member
 * and caches that member's fields in ACache under the DefaultMem keys. Tapping a row's img_01
 * opens ChangeUserInfoActivity with the row's fields as extras. SetDefault posts a member id and
 * the cached AccountId to the defaultSet endpoint. On status "1" it overwrites the DefaultMem
 * entries from the reply, GetNewLatLon copies that member's position from the cached AllMemInfo
 * JSON, and MyHome is started. mCache is only assigned in getView, so SetDefault needs getView to
 * have run first.
 */
package com.valdalix.stick.meecaastickapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.activity.ChangeUserInfoActivity;
import com.valdalix.stick.meecaastickapp.activity.MyHome;
import com.valdalix.stick.meecaastickapp.activity.RoundImageViewByXfermode;
import com.valdalix.stick.meecaastickapp.model.UserInfoData;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.Constant;
import com.valdalix.stick.meecaastickapp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyUserInfoAdapter extends BaseAdapter {

    /**
     * Held as passed in, not copied; getCount and getView read it directly.
     */
    private ArrayList<UserInfoData> listUserDatas;
    private Context context;

    /**
     * Overwritten with the row being bound on each getView call, so it holds only the most
     * recently bound member.
     */
    private UserInfoData userInfoData;

    private Context mContext;
    private BitmapUtils bitmapUtils;
    /**
     * Assigned on every getView call rather than in the constructor; SetDefault and GetNewLatLon
     * depend on that assignment.
     */
    private ACache mCache;

    private int index;

    public MyUserInfoAdapter(Context context, ArrayList<UserInfoData> userDatas) {
        this.context = context;
        this.listUserDatas = userDatas;
        this.mContext = context;
        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public int getCount() {
        return listUserDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return listUserDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Refetched for each row so that the default-member writes below have a cache to go to.
        mCache = ACache.get(context);
        Holder mHolder = null;
        // A recycled row already carries its Holder as the tag, so inflation and injection happen
        // only for new rows.
        if (convertView == null) {
            mHolder = new Holder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_userinfo_list_item, null);
            // Fills the Holder's @ViewInject fields by looking up their ids in the inflated row.
            ViewUtils.inject(mHolder, convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }

        // Final copy for the click listener, because the userInfoData field will point at another
        // row by the time the click happens.
        final UserInfoData userData = listUserDatas.get(position);
        userInfoData = listUserDatas.get(position);

        String Birth = userInfoData.getBirth();
        String ID = userInfoData.getId() + "";
        String City = userInfoData.getCity();
        String Name = userInfoData.getName();
        String Sex = userInfoData.getSex();
        String IsDefault = userInfoData.getIsDefault();
        String Logo = userInfoData.getLogo();


        mHolder.tv_id.setText(ID);
        mHolder.tv_name.setText(Name);
        // Logo must be non-null. An empty string means no avatar, so the bundled default drawable
        // is shown instead of a download.
        if (!Logo.equals("")) {
            bitmapUtils.display(mHolder.img_logo, Logo);
        } else {
            mHolder.img_logo.setImageResource(R.drawable.img_default_logo);
        }

        // An IsDefault value of "1" marks the default member. If several rows carry it, the last
        // one bound leaves its fields in the cache.
        if (IsDefault.equals("1")) {
            mHolder.img_02.setVisibility(View.VISIBLE);
            mCache.put("DefaultMemId", ID);
            mCache.put("DefaultMemName", Name);
            mCache.put("DefaultMemLogo", Logo);
            mCache.put("DefaultMemBirth", Birth);
            mCache.put("DefaultMemAddr", City);
            mCache.put("DefaultMemSex", Sex);

        } else {
            // Explicitly hidden because a recycled row may still show the marker from an earlier
            // default member.
            mHolder.img_02.setVisibility(View.GONE);
        }

        mHolder.img_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, ChangeUserInfoActivity.class);
                intent.putExtra("id", userData.getId());
                intent.putExtra("name", userData.getName());
                intent.putExtra("sex", userData.getSex());
                intent.putExtra("birth", userData.getBirth());
                intent.putExtra("city", userData.getCity());
                intent.putExtra("logo", userData.getLogo());
                // NEW_TASK is needed when the stored context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    public class Holder {
        @ViewInject(R.id.ll_useritem)
        public LinearLayout ll_useritem;
        @ViewInject(R.id.tv_id)
        public TextView tv_id;
        @ViewInject(R.id.tv_name)
        public TextView tv_name;
        @ViewInject(R.id.img_logo)
        public RoundImageViewByXfermode img_logo;
        @ViewInject(R.id.img_01)
        public ImageView img_01;
        @ViewInject(R.id.img_02)
        public ImageView img_02;
    }

    /**
     * Posts the chosen member as default. The position is only forwarded to MyHome and has no
     * effect on the request.
     */
    private void SetDefault(final String strID, final int position) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();

        // Reads AccountId from mCache, so mCache must already have been set by getView.
        params.addBodyParameter("acc_id", mCache.getAsString("AccountId"));
        params.addBodyParameter("mid", strID);
        // Tools.postSid adds its own parameters to the same request before it is sent.
        Tools.postSid(mContext, params);
        String strURL = Constant.URL.BASE_URL + "m=open&c=member&a=defaultSet";
        http.send(HttpRequest.HttpMethod.POST,
                strURL,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            Log.d("jsonjson", responseInfo.result);

                            // Only status "1" counts as success. Any other value shows a failure
                            // toast and leaves the cache unchanged.
                            if (json.getString("status").equals("1")) {
                                // The data field arrives as a JSON string and is parsed a second
                                // time here.
                                JSONObject data = new JSONObject(json.getString("data"));
                                mCache.put("DefaultMemId", data.getString("id"));
                                mCache.put("DefaultMemName", data.getString("name"));
                                mCache.put("DefaultMemLogo", data.getString("avatar"));
                                mCache.put("DefaultMemBirth", data.getString("birth"));
                                mCache.put("DefaultMemAddr", data.getString("addr"));
                                mCache.put("DefaultMemSex", data.getString("sex"));

                                // Runs after the DefaultMem writes, using the id the server
                                // returned rather than strID.
                                GetNewLatLon(data.getString("id"));

                                // MyHome receives type "update" together with the original list
                                // position.
                                Intent intent = new Intent(context, MyHome.class);
                                intent.putExtra("type", "update");
                                intent.putExtra("position", position);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, "设置失败!", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // A malformed reply is only logged, so the cache may be left with only
                            // some of its entries updated.
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Any network failure gives the same generic toast and makes no cache
                        // changes.
                        Toast.makeText(context, "网络不给力哦!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Looks up nowID in the cached AllMemInfo JSON "data" array and stores that member's latitude,
     * longitude and temperature under the myLast keys.
     */
    private void GetNewLatLon(String nowID) {

        String AllMemInfo = mCache.getAsString("AllMemInfo");

        try {
            // 将数据转换成 json对象
            JSONObject jsonOb = new JSONObject(AllMemInfo);
            JSONArray jsonss = jsonOb.getJSONArray("data");
            ArrayList<HashMap<String, Object>> arrayListMap = new ArrayList<HashMap<String, Object>>();

            // The loop does not stop at the first match, so if an id appears twice, the later
            // entry's values are the ones that stay.
            for (int i = 0; i < jsonss.length(); i++) {
                JSONObject jsonOb5Son = (JSONObject) jsonss.opt(i);
                if (jsonOb5Son.getString("id").equals(nowID)) {
                    mCache.put("myLastlat", jsonOb5Son.getString("latitude"));
                    mCache.put("myLastlon", jsonOb5Son.getString("longitude"));
                    mCache.put("myLasttemperature", jsonOb5Son.getString("temperature"));
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
