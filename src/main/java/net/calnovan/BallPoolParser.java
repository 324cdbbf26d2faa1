/*
 * Builds a HydrangeaPool from one IQ packet and posts it on the default EventBus when the document
 * ends. Scalar settings come from the attributes or element text of result start tags. Each ball
 * element is parsed into pendingBalls and stays there until the closing tag of its container moves
 * the batch into userBalls, systemBalls or lastBalls. parseIQPackage replaces the pool and the
 * buffer before parsing, so nothing carries over between packets.
 */
package net.calnovan;

import com.elvavan.cnmeach.module.throwball.Ball;
import com.elvavan.cnmeach.module.throwball.Events;
import com.elvavan.cnmeach.module.throwball.HydrangeaPool;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class BallPoolParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    @Override
    public void parseIQPackage(IQ iq, String from, XmppEventListener2 callback) throws Exception {
        responseCode = 0;
        listener = callback;
        pool = new HydrangeaPool();
        text = "";
        pendingBalls = new ArrayList<>();
        parseXml(iq, from, this);
    }

    HydrangeaPool pool = new HydrangeaPool();
    ArrayList<Ball> pendingBalls = new ArrayList<>();
    String text = "";

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        EventBus.getDefault().post(pool);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processErrorStartTag(String tag) {

    }

    @Override
    public void processEndTag(String tag) {
        // Each container close drains the buffer into its list and starts a new one. For example,
        // two balls followed by pool_user_balls closing add both to userBalls, and a later ball
        // under latest_receives lands only in lastBalls. Balls closed under any other parent stay
        // buffered and are not part of the posted pool.
        switch (tag) {
            case "pool_user_balls":
                pool.userBalls.addAll(pendingBalls);
                pendingBalls = new ArrayList<>();
                break;
            case "pool_system_balls":
                pool.systemBalls.addAll(pendingBalls);
                pendingBalls = new ArrayList<>();
                break;
            case "latest_receives":
                pool.lastBalls.addAll(pendingBalls);
                pendingBalls = new ArrayList<>();
                break;
        }
    }

    @Override
    public void processGetStartTag(String tag) {

    }

    @Override
    public void processSetStartTag(String tag) {

    }

    @Override
    public void processResultStartTag(String tag) {
        text = "";
        switch (tag) {
            case "money":
                pool.moneyType = getAttValue("type");
                pool.price = getAttValue("price");
                break;
            case "freeball":
                pool.freeBallTotalNum = getAttValue("total_num");
                pool.freeBallNum = getAttValue("remain_num");
                break;
            case "lat":
                pool.lat = readElementText();
                break;
            case "lng":
                pool.lng = readElementText();
                break;
            case "ball":
                Ball ball = new Ball();
                // Ball.parse is given this parser so it can read the ball element's own data
                // before the ball is buffered.
                ball.parse(this);
                pendingBalls.add(ball);
                break;
            case "activity":
                Events events = new Events();
                events.fileid = getAttValue("fileid");
                events.position = getAttValue("position");
                events.url = getAttValue("url");
                // Only one activity is kept; a second activity element replaces the first.
                pool.events = events;
                break;
            case "show_num":
                pool.show_num = readElementText();
                break;
            case "throw_radius":
                pool.throw_radius = readElementText();
                break;
        }
    }

    @Override
    public void processStartDocument() {

    }
}
