/*
 * Describes one mission or mission step for display. It holds server strings for task, step,
 * reward and invite data plus counters, and turns them into drawables, colors and text. Two status
 * sources are kept apart. The status field, read by getIntStatus(), drives the methods gated on
 * step_activity. task_status drives the getNormalMission* methods, which also check task_id in the
 * ongoing case. Every status string goes through NumericUtils.parseInt with 0 as the default, and
 * the text methods read strings through App.ctx, so the application context must already exist.
 */
package net.dalrira;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.NumericUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class MissionInfo implements Serializable {
    /**
     * Values of id that getMissionIconRes maps to icons. EVERYDAY_TASK (0) has no case there and
     * gets -1.
     */
    public static final int EVERYDAY_TASK = 0;
    public static final int NEW_USER_TASK = 1;
    public static final int PRIMARY_TASK = 2;
    public static final int INTERMEDIATE_TASK = 3;
    public static final int ADVANCED_TASK = 4;
    public static final int X_TASK = 5;

    /**
     * Parsed values of status or task_status. A status that parses to anything else, including the
     * default 0, lands in each switch's default branch.
     */
    public static final int STEP_GET_REWARD = 1;
    public static final int STEP_ONGOING = 2;
    public static final int STEP_DONE = 3;
    public static final int share_type = 100;//分享
    public static final int target_type = 101;//目标
    public static final int other_type = 102;//其他
    public static final int receive_type = 103;//领取
    private static final long serialVersionUID = -1064168080441169838L;
    private String title;
    /**
     * A new instance counts as locked until setLocked(false) is called.
     */
    private boolean isLocked = true;
    private String taskIcon;
    private int id;
    private String desc;//主文本
    /**
     * Read by getIntStatus() and the step methods, not by the getNormalMission* methods.
     */
    private String status;
    private String task_step_id;
    private String step_title;
    private String step_award_desc;
    private String taskLevel;
    private String addgold;
    private String addjindou;
    private String addglamour;
    private String addexp;
    private String addpoints;
    private String redirect;
    private String task_detail;
    private String task_require;
    private String task_award_desc;
    private String task_progress;
    private String task_name;
    private String task_id;
    /**
     * Read by the getNormalMission* methods through getIntStatus(String).
     */
    private String task_status;

    private String invite_type;//邀请类型：wechat微信,microblog微博;note私信
    private String invite_redirect;
    private String invite_sum;
    /**
     * Defaults to false, so getStatusColor, getStatusText, getStepStatusBgRes, getStepStatusText
     * and getStstusBgRes return their inactive result until this flag is set.
     */
    private boolean step_activity = false;
    private String step_task_detail;
    private int step_difficulty;

    /**
     * Null until setInviteList is called.
     */
    private ArrayList<MissionInvite> inviteList;

    /**
     * complete, allSize and undoSize are set independently by callers, and nothing here keeps them
     * consistent with each other.
     */
    private int complete = 0;//已完成数量
    private int allSize;//大任务里面普通分享or目标or其他总个数
    private int undoSize;//未完成数量

    /**
     * These public fields have no accessors and are read and written directly. group does not
     * appear in toString.
     */
    public int group = 0;
    public String button;
    public String props;
    public String share;

    public enum InviteType {
        INVITE_TYPE_WECHAT, INVITE_TYPE_MICRO_BLOG, INVITE_TYPE_NOTE
    }

    /**
     * A non-static inner class, so each invite must be created through an existing MissionInfo
     * with info.new MissionInvite(). Serializing an invite also serializes the MissionInfo it
     * belongs to.
     */
    public class MissionInvite implements Serializable {
        private InviteType invite_Type;
        private String invite_type;
        private String invite_redirect;

        public InviteType getInvite_Type() {
            return invite_Type;
        }

        public String getInvite_redirect() {
            return invite_redirect;
        }

        public String getInvite_type() {
            return invite_type;
        }

        /**
         * Maps only the exact strings "wechat", "microblog" and "note". Any other value, including
         * null, leaves invite_Type unchanged, which stays null if it was never set.
         */
        public void setInviteType(String type) {
            if ("wechat".equals(type)) {
                this.invite_Type = InviteType.INVITE_TYPE_WECHAT;
            } else if ("microblog".equals(type)) {
                this.invite_Type = InviteType.INVITE_TYPE_MICRO_BLOG;
            } else if ("note".equals(type)) {
                this.invite_Type = InviteType.INVITE_TYPE_NOTE;
            }
        }

        public void setInvite_redirect(String invite_redirect) {
            this.invite_redirect = invite_redirect;
        }

        /**
         * Stores the raw string and then derives the enum from it, so both fields agree as long as
         * this setter is the one used.
         */
        public void setInvite_type(String invite_type) {
            this.invite_type = invite_type;
            setInviteType(invite_type);
        }
    }

    public MissionInfo() {
    }

    public String getAddexp() {
        return addexp;
    }

    public String getAddglamour() {
        return addglamour;
    }

    public String getAddgold() {
        return addgold;
    }

    public String getAddjindou() {
        return addjindou;
    }

    public String getAddpoints() {
        return addpoints;
    }

    public int getAllSize() {
        return allSize;
    }

    public int getComplete() {
        return complete;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    /**
     * Parses the given string, not a field, passing 0 as the default. For example, "2" gives
     * STEP_ONGOING, and a result of 0 matches no STEP_ constant.
     */
    public int getIntStatus(String status) {
        return NumericUtils.parseInt(status, 0);
    }

    public ArrayList<MissionInvite> getInviteList() {
        return inviteList;
    }

    public String getInvite_redirect() {
        return invite_redirect;
    }

    public String getInvite_sum() {
        return invite_sum;
    }

    public String getInvite_type() {
        return invite_type;
    }

    /**
     * Only the ids 1 to 5 have icons. Every other id returns -1, which is not a drawable, so
     * callers must check for it before loading an image.
     */
    public int getMissionIconRes() {
        switch (id) {
            case NEW_USER_TASK:
                return R.drawable.be_for_new_icon;
            case PRIMARY_TASK:
                return R.drawable.be_for_lower_icon;
            case INTERMEDIATE_TASK:
                return R.drawable.be_for_intermediate_icon;
            case ADVANCED_TASK:
                return R.drawable.be_for_advanced_icon;
            case X_TASK:
                return R.drawable.be_for_x_icon;
            default:
                return -1;
        }
    }

    /**
     * Chooses the button background from task_status and, for STEP_ONGOING, from task_id. For
     * example, status "2" with task_id "60015" gives the receive background, "60018" gives the
     * gray one, and any other id gives the done background.
     */
    public int getNormalMissionStatusBgRes() {
        switch (getIntStatus(getTask_status())) {
            case MissionInfo.STEP_GET_REWARD:
                // 待领取按钮
                return R.drawable.bg_normal_mission_receive_bg;
            case MissionInfo.STEP_ONGOING:
                // These two task_id groups must stay identical to the ones in
                // getNormalMissionStatusText, or the button's background and text will disagree.
                if (("60014").equals(task_id) || ("60015").equals(task_id) || ("60016").equals(task_id)
                        || ("60017").equals(task_id) || ("60019").equals(task_id) || ("60021").equals(task_id)) {
                    return R.drawable.bg_normal_mission_receive_bg;
                } else if (("60002").equals(task_id) || ("60004").equals(task_id) || ("60018").equals(task_id)
                        || ("60026").equals(task_id) || ("60027").equals(task_id)) {
                    // 待完成-灰色背景按钮
                    return R.drawable.bg_normal_mission_ongoing_gray_bg;
                }
                return R.drawable.bg_normal_mission_done_bg;
            case STEP_DONE:
                return R.drawable.bg_normal_mission_done_bg;
            default:
                return R.drawable.bg_normal_mission_done_bg;
        }
    }

    /**
     * Every branch returns "#ffffff", so the text color does not depend on task_status.
     */
    public String getNormalMissionStatusColor() {
        int status = getIntStatus(getTask_status());
        switch (status) {
            case MissionInfo.STEP_GET_REWARD:
            case MissionInfo.STEP_ONGOING:
            case MissionInfo.STEP_DONE:
                return "#ffffff";
            default:
                return "#ffffff";
        }
    }

    /**
     * Follows the same branches as getNormalMissionStatusBgRes. An ongoing task shows
     * mission_ongoing for the first id group, btn_have_been_received for the second and
     * btn_not_finish otherwise. An unknown status gives an empty string.
     */
    public String getNormalMissionStatusText() {
        switch (getIntStatus(getTask_status())) {
            case MissionInfo.STEP_GET_REWARD:
                //待领取
                return App.ctx.getString(R.string.to_get_award);
            case MissionInfo.STEP_ONGOING:
                if (("60014").equals(task_id) || ("60015").equals(task_id) || ("60016").equals(task_id)
                        || ("60017").equals(task_id) || ("60019").equals(task_id) || ("60021").equals(task_id)) {
                    return App.ctx.getString(R.string.mission_ongoing);
                } else if (("60002").equals(task_id) || ("60004").equals(task_id) || ("60018").equals(task_id)
                        || ("60026").equals(task_id) || ("60027").equals(task_id)) {
                    return App.ctx.getString(R.string.btn_have_been_received);
                }
                return App.ctx.getString(R.string.btn_not_finish);
            case MissionInfo.STEP_DONE:
                return App.ctx.getString(R.string.mission_done);
            default:
                return "";
        }
    }

    /**
     * Stroke background chosen from task_status alone. Both STEP_DONE and an unknown status get
     * the uncomplete stroke.
     */
    public int getNormalMissionStstusBgRes() {
        switch (getIntStatus(getTask_status())) {
            case STEP_GET_REWARD:
                return R.drawable.stroke_bg_for_mission_to_get_award;
            case STEP_ONGOING:
                return R.drawable.stroke_bg_for_mission_going;
            default:
                return R.drawable.stroke_bg_for_mission_uncomplete;
        }
    }

    public String getRedirect() {
        return redirect;
    }

    public String getStatus() {
        return status;
    }

    /**
     * An inactive step gets the dark color "#4c2d10". Once step_activity is true, every status
     * gets white.
     */
    public String getStatusColor() {
        if (!step_activity) {
            return "#4c2d10";
        }
        switch (getIntStatus()) {
            case MissionInfo.STEP_GET_REWARD:
                return "#ffffff";
            case MissionInfo.STEP_ONGOING:
                return "#ffffff";
            case MissionInfo.STEP_DONE:
                return "#ffffff";
            default:
                return "#ffffff";
        }
    }

    /**
     * An ongoing step here shows mission_ongoing, whereas getStepStatusText shows btn_not_finish
     * for the same status.
     */
    public String getStatusText() {
        if (!step_activity) {
            return App.ctx.getString(R.string.is_step_activity_false);
        }
        switch (getIntStatus()) {
            case MissionInfo.STEP_GET_REWARD:
                return App.ctx.getString(R.string.to_get_award);
            case MissionInfo.STEP_ONGOING:
                return App.ctx.getString(R.string.mission_ongoing);
            case MissionInfo.STEP_DONE:
                return App.ctx.getString(R.string.mission_done);
            default:
                return "";
        }
    }

    /**
     * Reads the status field, unlike the overload above, which parses whatever string is passed
     * in.
     */
    public int getIntStatus() {
        return NumericUtils.parseInt(status, 0);
    }

    /**
     * Returns color resource ids, not drawables. An inactive step uses the platform's black, step
     * 1 gets mission_red, and steps 2 and 3 share gender_blue.
     */
    public int getStepStatusBgRes() {
        if (!step_activity) {
            return android.R.color.black;
        }
        switch (getIntStatus()) {
            case MissionInfo.STEP_GET_REWARD:
                return R.color.mission_red;
            case MissionInfo.STEP_ONGOING:
            case MissionInfo.STEP_DONE:
                return R.color.gender_blue;
            default:
                return 2131100331;
        }
    }

    /**
     * An unknown status falls out of the empty default branch to the final return and gives an
     * empty string.
     */
    public String getStepStatusText() {
        if (!step_activity) {
            return App.ctx.getString(R.string.is_step_activity_false);
        }
        if (step_activity) {
            switch (getIntStatus()) {
                case MissionInfo.STEP_GET_REWARD:
                    return App.ctx.getString(R.string.to_get_award);
                case MissionInfo.STEP_ONGOING:
                    return App.ctx.getString(R.string.btn_not_finish);
                case MissionInfo.STEP_DONE:
                    return App.ctx.getString(R.string.mission_done);
                default:
            }
        }
        return "";
    }

    public String getStep_award_desc() {
        return step_award_desc;
    }

    public int getStep_difficulty() {
        return step_difficulty;
    }

    public String getStep_task_detail() {
        return step_task_detail;
    }

    public String getStep_title() {
        return step_title;
    }

    /**
     * Matches getNormalMissionStstusBgRes except that it reads status and shows the uncomplete
     * stroke whenever step_activity is false.
     */
    public int getStstusBgRes() {
        if (!step_activity) {
            return R.drawable.stroke_bg_for_mission_uncomplete;
        }
        switch (getIntStatus()) {
            case MissionInfo.STEP_GET_REWARD:
                return R.drawable.stroke_bg_for_mission_to_get_award;
            case MissionInfo.STEP_ONGOING:
                return R.drawable.stroke_bg_for_mission_going;
            default:
                return R.drawable.stroke_bg_for_mission_uncomplete;
        }
    }

    public String getTaskIcon() {
        return taskIcon;
    }

    public String getTaskLevel() {
        return taskLevel;
    }

    public String getTask_award_desc() {
        return task_award_desc;
    }

    public String getTask_detail() {
        return task_detail;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public String getTask_progress() {
        return task_progress;
    }

    public String getTask_require() {
        return task_require;
    }

    public String getTask_status() {
        return task_status;
    }

    public String getTask_step_id() {
        return task_step_id;
    }

    public String getTitle() {
        return title;
    }

    public int getUndoSize() {
        return undoSize;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isStep_activity() {
        return step_activity;
    }

    public void setAddexp(String addexp) {
        this.addexp = addexp;
    }

    public void setAddglamour(String addglamour) {
        this.addglamour = addglamour;
    }

    public void setAddgold(String addgold) {
        this.addgold = addgold;
    }

    public void setAddjindou(String addjindou) {
        this.addjindou = addjindou;
    }

    public void setAddpoints(String addpoints) {
        this.addpoints = addpoints;
    }

    public void setAllSize(int allSize) {
        this.allSize = allSize;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInviteList(ArrayList<MissionInvite> inviteList) {
        this.inviteList = inviteList;
    }

    public void setInvite_redirect(String invite_redirect) {
        this.invite_redirect = invite_redirect;
    }

    public void setInvite_sum(String invite_sum) {
        this.invite_sum = invite_sum;
    }

    public void setInvite_type(String invite_type) {
        this.invite_type = invite_type;
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStep_activity(boolean step_activity) {
        this.step_activity = step_activity;
    }

    public void setStep_award_desc(String step_award_desc) {
        this.step_award_desc = step_award_desc;
    }

    public void setStep_difficulty(int step_difficulty) {
        this.step_difficulty = step_difficulty;
    }

    public void setStep_task_detail(String step_task_detail) {
        this.step_task_detail = step_task_detail;
    }

    public void setStep_title(String step_title) {
        this.step_title = step_title;
    }

    public void setTaskIcon(String taskIcon) {
        this.taskIcon = taskIcon;
    }

    public void setTaskLevel(String taskLevel) {
        this.taskLevel = taskLevel;
    }

    public void setTask_award_desc(String task_award_desc) {
        this.task_award_desc = task_award_desc;
    }

    public void setTask_detail(String task_detail) {
        this.task_detail = task_detail;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public void setTask_progress(String task_progress) {
        this.task_progress = task_progress;
    }

    public void setTask_require(String task_require) {
        this.task_require = task_require;
    }

    public void setTask_status(String task_status) {
        this.task_status = task_status;
    }

    public void setTask_step_id(String task_step_id) {
        this.task_step_id = task_step_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUndoSize(int undoSize) {
        this.undoSize = undoSize;
    }

    /**
     * True only when attr parses to a positive number. "5" gives true, while "0", "-3" and
     * anything that falls back to the default 0 give false.
     */
    public boolean showReward(String attr) {
        int number = NumericUtils.parseInt(attr, 0);
        if (number > 0) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Leaves out taskIcon, taskLevel and group.
        return "MissionInfo{" +
                "title='" + title + '\'' +
                ", isLocked=" + isLocked +
                ", id=" + id +
                ", desc='" + desc + '\'' +
                ", status='" + status + '\'' +
                ", task_step_id='" + task_step_id + '\'' +
                ", step_title='" + step_title + '\'' +
                ", step_award_desc='" + step_award_desc + '\'' +
                ", addgold='" + addgold + '\'' +
                ", addjindou='" + addjindou + '\'' +
                ", addglamour='" + addglamour + '\'' +
                ", addexp='" + addexp + '\'' +
                ", addpoints='" + addpoints + '\'' +
                ", redirect='" + redirect + '\'' +
                ", task_detail='" + task_detail + '\'' +
                ", task_require='" + task_require + '\'' +
                ", task_award_desc='" + task_award_desc + '\'' +
                ", task_progress='" + task_progress + '\'' +
                ", task_name='" + task_name + '\'' +
                ", task_id='" + task_id + '\'' +
                ", task_status='" + task_status + '\'' +
                ", invite_type='" + invite_type + '\'' +
                ", invite_redirect='" + invite_redirect + '\'' +
                ", invite_sum='" + invite_sum + '\'' +
                ", step_activity=" + step_activity +
                ", step_task_detail='" + step_task_detail + '\'' +
                ", step_difficulty=" + step_difficulty +
                ", inviteList=" + inviteList +
                ", complete=" + complete +
                ", allSize=" + allSize +
                ", undoSize=" + undoSize +
                ", button='" + button + '\'' +
                ", props='" + props + '\'' +
                ", share='" + share + '\'' +
                '}';
    }

    /**
     * Holds its data in public fields only and is not tied to any MissionInfo instance.
     */
    public static class TaskBox {
        public String state;//成长任务盒子状态
        public String level;//成长任务盒子：等级
        public String boxDesc;//成长任务盒子：描述
        public String unGetBoxImg;
        public String getBoxImg;

    }
}
