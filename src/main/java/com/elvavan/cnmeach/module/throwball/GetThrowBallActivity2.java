package com.elvavan.cnmeach.module.throwball;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.MyToastUtil;

import java.math.BigDecimal;
import java.util.Random;

import net.calnovan.ALXmppEvent;
import net.calnovan.IQSender;

/**
 * The "pick up a thrown ball" screen, opened from the ball map for another user's ball with the
 * ball in "ball" and my position in "latitude"/"longitude". The ball can be picked up (sent as a
 * getThrowBall from my position) or kicked on: the kick lands at a random offset from the ball,
 * kept in kickX/kickY, where the map moves the ball when the kick succeeds.
 */
public class GetThrowBallActivity2 extends TitleBarActivity implements OnClickListener {

    /** Latitude and longitude of the last kick's target. */
    public static double kickX;
    public static double kickY;

    private Ball ball;
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentRes(R.layout.get_throw_ball2);
        ball = (Ball) getIntent().getSerializableExtra("ball");
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        if (ball == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.get_throw_ball_nick)).setText(ball.throw_nick);
        ((TextView) findViewById(R.id.get_throw_ball_address)).setText(ball.getBall_addr());
        findViewById(R.id.get_throw_ball_get).setOnClickListener(this);
        findViewById(R.id.get_throw_ball_kick).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.get_throw_ball_get) {
            // The pickup is sent with my own position and its address.
            reverseGeo(latitude, longitude, new AddressCallback() {
                @Override
                public void onAddress(String address) {
                    IQSender.getThrowBall(App.myVcard.getIdFromJid(), ball.getBallid(), latitude + "", longitude + "", address, "");
                }
            });
        } else if (v.getId() == R.id.get_throw_ball_kick) {
            // Same offsets as the map's kick: each axis -999..-99 or 101..1000 steps of
            // 0.000007 degrees from the ball.
            Random random = new Random();
            int x = random.nextInt(2000);
            int y = random.nextInt(2000);
            if (1000 < x && x < 1100) {
                x = 1100;
            }
            if (900 < x && x <= 1000) {
                x = 900;
            }
            if (1000 < y && y < 1100) {
                y = 1100;
            }
            if (900 < y && y <= 1000) {
                y = 900;
            }
            x -= 999;
            y -= 999;
            kickX = new BigDecimal(x * 0.000007).add(new BigDecimal(ball.getLat())).doubleValue();
            kickY = new BigDecimal(y * 0.000007).add(new BigDecimal(ball.getLng())).doubleValue();
            reverseGeo(kickX, kickY, new AddressCallback() {
                @Override
                public void onAddress(String address) {
                    IQSender.ThrowAwayBall(App.myVcard.getIdFromJid(), ball.getBallid(), kickX + "", kickY + "", address);
                }
            });
        }
    }

    private interface AddressCallback {
        void onAddress(String address);
    }

    private void reverseGeo(double lat, double lng, final AddressCallback callback) {
        showLoadingProgress();
        final GeoCoder coder = GeoCoder.newInstance();
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                coder.destroy();
                ReverseGeoCodeResult.AddressComponent component = result.getAddressDetail();
                callback.onAddress(component == null ? "未知位置"
                        : component.city + component.district + component.street);
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }
        });
        coder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lng)));
    }

    @Override
    public void handleGetThrowBall(ALXmppEvent event) {
        super.handleGetThrowBall(event);
        dismissLoadingProgress();
        if (event.getResponseCode() == 0) {
            MyToastUtil.getInstance().showToastOnCenter("领取成功");
            finish();
        } else {
            MyToastUtil.getInstance().showToastOnCenter("领取失败");
        }
    }

    @Override
    public void handleThrowAwayBall(ALXmppEvent event) {
        super.handleThrowAwayBall(event);
        dismissLoadingProgress();
        if (event.getResponseCode() == 0) {
            finish();
        }
    }
}
