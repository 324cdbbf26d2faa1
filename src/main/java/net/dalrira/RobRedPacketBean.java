package net.dalrira;

/**
 * 抢红包的详情
 * 
 */
public class RobRedPacketBean extends RedPacketDetailBean {

}
