package com.branenex.xjtfzsyyt.home.bean;

/**
 * 领取到的体验卡。
 */
public class ExperienceTicketBean {
}
