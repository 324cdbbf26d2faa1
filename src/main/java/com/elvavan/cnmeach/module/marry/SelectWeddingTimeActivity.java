/*
 * Lets the user choose a wedding time and returns it to the caller with result code 3, by one of
 * two paths. Tapping a row of the ceremony's time sections returns that section's id under "id",
 * unless the section is excluded, has a non-matching style, or is expired while the "expired"
 * extra is set. Otherwise the user sets hour and minute wheels and confirms. A time fewer than 30
 * whole minutes away is rejected with a toast, and a later one is returned as "select_time". Both
 * finish paths clear the adapter and unregister the activity.
 */
package com.elvavan.cnmeach.module.marry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.WeddingCer;
import net.dalrira.WeddingTime;

/**
 * 婚礼时间选择界面
 */
public class SelectWeddingTimeActivity extends BaseActivity implements
        View.OnClickListener {
    private TimeAdapter timeAdapter;
    private WeddingCer weddingCer;
    /**
     * Ids of sections the caller marks as unavailable; a tap on one of them is ignored.
     */
    private ArrayList<Integer> excludedIds;
    /**
     * Expired sections are rejected only when this extra is true.
     */
    private boolean expired;

    private ArrayList<Integer> hours;
    private ArrayList<Integer> minutes;
    private int selectedHour;
    private int selectedMinute;
    private AutoBgButton confirmButton;
    private TextView timeText;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    private ListView timeListView;
    private String date;

    @Override
    public void finish() {
        // The same cleanup as myNoTranstionFinish, so either exit path leaves no registration
        // behind.
        if (timeAdapter != null)
            timeAdapter.clear();

        App.unregisterActivity(this);

        super.finish();
    }

    @Override
    public void myNoTranstionFinish() {
        if (timeAdapter != null)
            timeAdapter.clear();

        App.unregisterActivity(this);
        super.myNoTranstionFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.confirm:
                confirmTime();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "SelectWeddingTimeActivity");
        setContentRes(R.layout.select_wedding_time_layout);
        initViews();
        setListeners();
    }

    private void returnSelectedId(int id) {
        Intent data = new Intent();
        data.putExtra("id", id);
        // Both paths use result code 3, so the caller tells them apart by the extra key, "id" or
        // "select_time".
        setResult(3, data);
        finish();
    }

    private void initViews() {
        weddingCer = (WeddingCer) getIntent().getSerializableExtra("cer");
        excludedIds = (ArrayList<Integer>) getIntent().getSerializableExtra(
                "ids");
        expired = getIntent().getBooleanExtra("expired", false);
        boolean isToday = getIntent().getBooleanExtra("is_today", false);

        date = getIntent().getStringExtra("date");

        showText(R.id.title, getString(R.string.wedding_ceremony_time));
        timeListView = (ListView) findViewById(R.id.listview);

        confirmButton = (AutoBgButton) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        hourWheel = findViewById(R.id.hour);
        minuteWheel = findViewById(R.id.minute);
        timeText = findViewById(R.id.time);

        hours = new ArrayList<>();
        minutes = new ArrayList<>();

        // Hours 0 to 23 and minutes 0 to 59, so a wheel index equals its value, e.g. index 7 gives
        // 7.
        for (int i = 0; i < 24; i++) {
            hours.add(i);
        }

        for (int i = 0; i < 60; i++) {
            minutes.add(i);
        }
        selectedHour = 0;
        selectedMinute = 0;
        // The label starts at 0 hours and 0 minutes, matching the wheels' first items.
        timeText.setText(getString(R.string.chain_title_stamp, 0, selectedMinute));
        hourWheel.setAdapter(new ArrayWheelAdapter<>(hours, hours.size()));
        minuteWheel.setAdapter(new ArrayWheelAdapter<>(minutes, minutes.size()));
        hourWheel.setCurrentItem(0);
        minuteWheel.setCurrentItem(0);
        // Non-cyclic wheels stop at 23 and 59 instead of wrapping back to 0.
        hourWheel.setCyclic(false);
        minuteWheel.setCyclic(false);

        hourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedHour = hours.get(index);
                timeText.setText(getString(R.string.chain_title_stamp, selectedHour, selectedMinute));
            }
        });
        minuteWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedMinute = minutes.get(index);
                timeText.setText(getString(R.string.chain_title_stamp, selectedHour, selectedMinute));
            }
        });
    }

    private void setListeners() {
        setViewOnclickListener(R.id.back_btn, this);
        timeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The tap is ignored unless the position falls inside the ceremony's section list.
                if (weddingCer != null
                        && weddingCer.getSection() != null
                        && weddingCer.getSection().size() > position) {
                    WeddingTime time = weddingCer.getSection().get(position);
                    if (excludedIds != null) {
                        for (Integer excludedId : excludedIds) {
                            if (time.getId() == excludedId)
                                return;
                        }
                    }
                    // A style of "all" fits any ceremony. Otherwise the style is parsed, with 0
                    // for unparseable text, and must equal the ceremony's style. For example, "2"
                    // against a ceremony style of 1 ignores the tap.
                    if (!time.getStyle().equals("all")
                            && NumericUtils
                            .parseInt(time.getStyle(), 0) != weddingCer
                            .getStyle())
                        return;

                    if (expired && time.isExpired())
                        return;

                    returnSelectedId(time.getId());
                }
            }
        });
    }

    private void confirmTime() {
        // The string is the date plus unpadded "-hour-minute", e.g. 9:05 appends "-9-5".
        long l = DateUtils.dateToMillisecond(date + "-" + selectedHour + "-" + selectedMinute) ;
        // Integer division truncates to whole minutes, so a time 29 min 59 s ahead counts as 29
        // and is rejected. Past times give negative values and are rejected too.
        if((l - System.currentTimeMillis()) / 1000 / 60 < 30) {
            MyToastUtil.getInstance().showToastOnCenter(getString(2131628702));
            return;
        }
        Intent data = new Intent();
        // Also unpadded, so 9:05 is returned as "9:5".
        data.putExtra("select_time", selectedHour + ":" + selectedMinute);
        setResult(3, data);
        finish();
    }
}
