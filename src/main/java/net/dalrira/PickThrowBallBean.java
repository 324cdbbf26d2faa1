/*
 * Serializable envelope for one picked ball. balltype says which of the three nested beans carries
 * the data, per its field comment 0 for system, 1 for user and 2 for a prop or red packet. Nothing
 * here ties the type to the beans, so all three may be set or null at once, and readers should
 * branch on getBalltype before choosing a getter.
 */
package net.dalrira;

import java.io.Serializable;

public class PickThrowBallBean implements Serializable {
    private int balltype;//0系统信息，1用户信息，2砸球中道具或红包
    private SystemThrowBallBean systemThrowBallBean;
    private UserThrowBallBean userThrowBallBean;
    private ThrowBallPropAwardBean throwBallPropAwardBean;

    public int getBalltype() {
        return balltype;
    }

    public SystemThrowBallBean getSystemThrowBallBean() {
        return systemThrowBallBean;
    }

    public ThrowBallPropAwardBean getThrowBallPropAwardBean() {
        return throwBallPropAwardBean;
    }

    public UserThrowBallBean getUserThrowBallBean() {
        return userThrowBallBean;
    }

    public void setBalltype(int balltype) {
        this.balltype = balltype;
    }

    public void setSystemThrowBallBean(SystemThrowBallBean systemThrowBallBean) {
        this.systemThrowBallBean = systemThrowBallBean;
    }

    public void setThrowBallPropAwardBean(ThrowBallPropAwardBean throwBallPropAwardBean) {
        this.throwBallPropAwardBean = throwBallPropAwardBean;
    }

    public void setUserThrowBallBean(UserThrowBallBean userThrowBallBean) {
        this.userThrowBallBean = userThrowBallBean;
    }
}
