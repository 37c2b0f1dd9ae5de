/*
 * Shows one saved diary record passed in through Intent extras: its time, temperature,
 * description, symbol names and a grid of picture URLs. It also lets the user delete that record
 * on the server. onCreate reads every extra once and fills the views. The symbols extra is a
 * decimal number whose binary digits choose names from AppUtil.getSymbolName. The delete button
 * posts the record id, plus whatever Tools.postSid adds, and handles the server reply. onDateSet
 * and onTimeSet share chooseYear, chooseMonth and chooseDay, so a date must be picked before a
 * time to build a full timestamp.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.image.SmartImageView;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.adapter.MyGridViewRecordAdapter;
import com.valdalix.stick.meecaastickapp.model.DiaryData;
import com.valdalix.stick.meecaastickapp.model.MyDescripition;
import com.valdalix.stick.meecaastickapp.utils.AppUtil;
import com.valdalix.stick.meecaastickapp.utils.Constant;
import com.valdalix.stick.meecaastickapp.utils.Tools;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录详情界面
 */
public class RecordDetailActivity extends FragmentActivity implements
		DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener
{
	private TextView tv_back;
	private TextView tv_baocun;

	private TextView timeTxt;
	private TextView descTxt;
	private TextView symbolsTxt;

	private DatePickerDialog datePickerDialog;
	public static DiaryData data;
	public static final String DATEPICKER_TAG = "datepicker";
	public static final String TIMEPICKER_TAG = "timepicker";
	private TimePickerDialog timePickerDialog;

	/**
	 * Milliseconds since the epoch for the chosen moment: set to now in onCreate and replaced in
	 * onTimeSet.
	 */
	private long timeValue;
	/**
	 * Date parts saved by onDateSet for onTimeSet. chooseYear is stored as years since 1900
	 * because Date.setYear expects that offset, so 2024 is kept as 124.
	 */
	private int chooseYear;
	private int chooseMonth;
	private int chooseDay;

	private GridView gridview01;
	private MyGridViewRecordAdapter gridAdapter;
	private ArrayList<SmartImageView> list;
	private ArrayList<MyDescripition> mydescripitions;

	private TextView temperatureTxt;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_detail);

		// 顶部返回按钮
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				finish();
			}
		});

		timeTxt = (TextView) findViewById(R.id.timeTxt);
		temperatureTxt = (TextView) findViewById(R.id.temperatureTxt);
		symbolsTxt = (TextView) findViewById(R.id.symbolsTxt);
		descTxt = (TextView) findViewById(R.id.descTxt);

		// 顶部保存按钮
		tv_baocun = (TextView) findViewById(R.id.tv_baocun);
		tv_baocun.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		{
			// The date picker starts at today and the time picker at 00:00. The label shows the
			// current time until the datestr extra overwrites it further down.
			Calendar calendar = Calendar.getInstance();
			datePickerDialog = DatePickerDialog.newInstance(this,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), false);
			timePickerDialog = TimePickerDialog.newInstance(this, 0, 0, false,
					false);

			Date date = new Date();
			timeValue = date.getTime();
			timeTxt.setText(getDayStr(date));
		}

		LinearLayout setTime = (LinearLayout) findViewById(R.id.setTime);
		setTime.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});

		gridview01 = (GridView) findViewById(R.id.gridview01);
		gridview01.setNumColumns(5);
		list = new ArrayList<SmartImageView>();

		// With no pics extra, no adapter is set and the grid shows nothing.
		if (getIntent().getStringArrayListExtra("pics") != null)
		{
			ArrayList<String> strpics = getIntent().getStringArrayListExtra(
					"pics");
			mydescripitions = new ArrayList<MyDescripition>();
			for (int i = 0; i < strpics.size(); i++)
			{
				MyDescripition descripition = new MyDescripition();
				descripition.setImgUrl(strpics.get(i));
				mydescripitions.add(descripition);
			}
			gridAdapter = new MyGridViewRecordAdapter(RecordDetailActivity.this,
					mydescripitions);
			gridview01.setAdapter(gridAdapter);
			// An empty list sets the grid to GONE, so it takes no layout space.
			if (strpics.size() == 0)
			{
				gridview01.setVisibility(View.GONE);
			}
		}

		String symbolShow = "";
		// The symbols extra is parsed as a decimal long and rewritten in binary. A missing or
		// non-numeric extra makes Long.parseLong throw here, which stops onCreate. For example, 6
		// becomes "110".
		String symbolStr = Long.toBinaryString(Long.parseLong(getIntent()
				.getStringExtra("symbols")));
		// Left-pads to 16 digits so each index always reads the same bit. When the value has more
		// than 16 bits, t is negative, no padding is added and only the first 16 characters are
		// read.
		int t = 16 - symbolStr.length();
		for (int i = 0; i < t; i++)
		{
			symbolStr = "0" + symbolStr;
		}
		// Reads digits from the left, and each '1' at index i appends getSymbolName(14 - i) plus a
		// space. For example, 6 pads to "0000000000000110", whose 1s at i=13 and i=14 give
		// getSymbolName(1) and getSymbolName(0).
		for (int i = 0; i < 16; i++)
		{
			if (i < symbolStr.length())
			{
				String symbol = symbolStr.substring(i, i + 1);
				if (symbol.equals("1"))
				{
					symbolShow += AppUtil.getSymbolName(14 - i) + " ";
				}
			}
		}

		if (symbolShow == "")
		{
			symbolsTxt.setText("");
		}
		else
		{
			symbolsTxt.setText(symbolShow);
		}
		// Replaces the current-time label set earlier with the record's own datestr, formatted by
		// Tools.DateTruoToTimeString.
		timeTxt.setText(Tools.DateTruoToTimeString(getIntent().getStringExtra(
				"datestr")));
		// Because this is string concatenation, a missing temperature extra shows as "null℃".
		temperatureTxt.setText(getIntent().getStringExtra("temperature")
				+ "℃");
		descTxt.setText(getIntent().getStringExtra("desc"));
		final String id = getIntent().getStringExtra("id");

		Button deleteButton = (Button) findViewById(R.id.deleteButton);
		deleteButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();

				// Sends the same id extra that was read into id above, under the name diary_id.
				params.addBodyParameter("diary_id",
						getIntent().getStringExtra("id"));

				// Tools.postSid gets the params before the send, so anything it adds goes out with
				// the request.
				Tools.postSid(RecordDetailActivity.this, params);

				String strURL = Constant.URL.BASE_URL + "m=open&c=member&a=delTemperature";
				HttpRequest.HttpMethod method = HttpRequest.HttpMethod.POST;

				http.send(method, strURL, params, new RequestCallBack<String>()
				{
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						try
						{
							JSONObject json = new JSONObject(
									responseInfo.result);
							// Any status other than "1" counts as failure, and both outcomes close
							// the screen. A reply that is not JSON, or has no status, throws
							// JSONException and only shows the failure toast, leaving the screen
							// open.
							if (json.getString("status").equals("1"))
							{
								Toast.makeText(getApplicationContext(),
										"删除成功!", Toast.LENGTH_SHORT).show();

								finish();

							}
							else
							{
								Toast.makeText(getApplicationContext(),
										"删除失败!", Toast.LENGTH_SHORT).show();
								finish();
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
							Toast.makeText(getApplicationContext(),
									"删除失败!", Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg)
					{
						Toast.makeText(getApplicationContext(), "网络不给力哦!",
								Toast.LENGTH_SHORT).show();
					}
				});

			}
		});
	}

	private String getTimeStr(int value)
	{
		return value >= 10 ? (value + "") : ("0" + value);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Formats as year.month.day hour:minute with no zero padding. Month gets +1 because Calendar
	 * months start at 0, so 5 March 2024 09:07 becomes "2024.3.5 9:7".
	 */
	private String getDayStr(Date date)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		String dayTime = cal.get(Calendar.YEAR) + "."
				+ (cal.get(Calendar.MONTH) + 1) + "."
				+ cal.get(Calendar.DAY_OF_MONTH) + " "
				+ cal.get(Calendar.HOUR_OF_DAY) + ":"
				+ cal.get(Calendar.MINUTE);
		return dayTime;
	}

	/**
	 * Saves the picked date and shows it with the current clock time. It then opens the time
	 * picker unless that picker is already attached, so choosing a time always follows choosing a
	 * date. Errors while building the date are swallowed and the time picker still opens.
	 */
	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int month, int day)
	{
		try
		{
			chooseYear = year - 1900;
			chooseMonth = month;
			chooseDay = day;

			Date date = new Date();
			date.setYear(chooseYear);
			date.setMonth(chooseMonth);
			date.setDate(chooseDay);
			timeTxt.setText(getDayStr(date));
		}
		catch (Exception e)
		{

		}
		if (!timePickerDialog.isAdded())
		{
			timePickerDialog.setCloseOnSingleTapMinute(false);
			timePickerDialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
			// Not cancelable, so the user has to pick a time to close it.
			timePickerDialog.setCancelable(false);
		}
	}

	/**
	 * Builds the final moment from the fields saved by onDateSet plus the chosen hour and minute,
	 * so it depends on onDateSet running first. Seconds and milliseconds stay those of now. Errors
	 * are swallowed, which leaves timeValue and the label unchanged.
	 */
	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute)
	{
		try
		{
			Date date = new Date();
			date.setYear(chooseYear);
			date.setMonth(chooseMonth);
			date.setDate(chooseDay);
			date.setHours(hourOfDay);
			date.setMinutes(minute);

			timeValue = date.getTime();

			timeTxt.setText(getDayStr(date));
		}
		catch (Exception e)
		{
		}
	}

}
