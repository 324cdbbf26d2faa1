/*
 * Collects the balls from a throw-ball reply into a MyBall event and posts it on the default
 * EventBus at document end. Each "ball" result tag becomes a Ball and goes into a pending list.
 * The pending list moves into the event only when a "throw_balls" end tag closes. A ball not
 * followed by that end tag never reaches the event.
 */
package net.calnovan;

import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.throwball.Ball;
import com.elvavan.cnmeach.module.throwball.MyBall;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class MyBallParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    MyBall event = new MyBall();
    ArrayList<Ball> balls = new ArrayList<>();

    public MyBallParser() {

    }

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    public void parseIQPackage(IQ iq, String packageString, XmppEventListener2 listener) throws Exception {
        this.responseCode = 0;
        this.listener = listener;
        // The event and the pending list are replaced on each parse, so an earlier packet's balls
        // do not carry over.
        event = new MyBall();
        balls = new ArrayList<>();
        parseXml(iq, packageString, this);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processErrorStartTag(String curTag) {

    }

    @Override
    public void processResultStartTag(String curTag) {
        Ball ball;
        switch (curTag) {
            case "ball":
                ball = new Ball();
                ball.parse(this);
                balls.add(ball);
                break;
        }
    }

    @Override
    public void processGetStartTag(String curTag) {

    }

    @Override
    public void processSetStartTag(String curTag) {

    }

    @Override
    public void processEndTag(String curTag) {
        switch (curTag) {
            case "throw_balls":
                // Each closing "throw_balls" adds its own batch. Several batches are appended in
                // order, and each one is saved separately.
                event.balls.addAll(balls);
                AccountManager.saveMyThrowBall(balls);
                // Assigning a new list, rather than clearing the old one, leaves unchanged the
                // list just handed to saveMyThrowBall.
                balls = new ArrayList<>();
                break;
        }
    }
}
