/*
 * Contract for skill effect views: build the view, then start or cancel its animation.
 */
package com.elvavan.cnmeach.common.view.skill;

public interface SkillBase {

    public void initView();

    public void startAnim();

    public void cannelAnim();
}
