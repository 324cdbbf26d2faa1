package net.dalrira;

/**
 * 贴贴实体类
 */
public class MarryPillowTalkBean {
}
